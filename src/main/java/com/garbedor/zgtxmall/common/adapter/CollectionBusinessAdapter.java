package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.business.CollectionBusinessActivity;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList;
import com.garbedor.zgtxmall.network.javabean.UpdateDial;
import com.garbedor.zgtxmall.network.requestfilter.UpdateDialRequestFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parts dealers, type 0 for the user's collected dealers (CollectedDistrList.CollectedDistributor)
 * and type 1 for the dealers found for a business (DistrList.Distributor); both beans carry the
 * same public fields, which are read by name.
 * <p>
 * isSelected means "ticked for deleting" in type 0 (the ticks show in edit mode, see setVisible)
 * and "collected" in type 1, where the heart asks the listener to collect or cancel. The phone
 * button dials the service line; when the caller comes back (callPhoneAfter) the dial is reported
 * for that dealer and its count goes up. A row opens the dealer's store. The rows need nothing from
 * the enquiry entity that the dealers were searched with.
 */
public class CollectionBusinessAdapter extends BaseAdapter {

	/**
	 * isSelected is handed over as the adapter's own map, not a copy. The listener can change a
	 * row's state in it and then refresh the adapter.
	 */
	public interface ICollectionBusiness {
		void confirmCollection(HashMap<Integer, Boolean> isSelected, int position, String id);

		void cancleCollection(HashMap<Integer, Boolean> isSelected, int position, List<String> ids);

		void cancleAllCollection(HashMap<Integer, Boolean> isSelected,
				List<CollectedDistrList.CollectedDistributor> businesses, List<String> ids);
	}

	protected Context mContext;
	public List<?> mList;
	protected int type;
	protected View mRootView;
	/** Set by subclasses whose calls are started from a fragment. */
	protected Fragment fragment;
	private ICollectionBusiness listener;
	/**
	 * Keyed by position, not by dealer. updateList fills only positions without an entry, so an
	 * entry set earlier stays with its position when a new list is given.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Per position: View.VISIBLE or View.GONE for the tick.
	 */
	public HashMap<Integer, Integer> visibleCheck = new HashMap<Integer, Integer>();
	/** 1 while a collect or cancel request is on its way; the hearts ignore taps then. */
	private int collectionState;
	/**
	 * -1 while no call is waiting to be reported.
	 */
	private int dialPosition = -1;

	public CollectionBusinessAdapter(Context context, List<?> list, int type, View rootView) {
		this(context, list, type, rootView, null);
	}

	public CollectionBusinessAdapter(Context context, List<?> list, int type, View rootView,
			StoreEnquiryEntity storeEnquiryEntity) {
		mContext = context;
		mRootView = rootView;
		updateList(list, type, false);
		// The collected-dealers screen drives its edit mode through this adapter.
		if (context instanceof CollectionBusinessActivity) {
			((CollectionBusinessActivity) context).setICheckDelete(new CollectionBusinessActivity.ICheckDelete() {
				@Override
				public void setVisible(boolean hideTicks, boolean checkDelete, ICollectionBusiness iCollectionBusiness,
						boolean isEditModel) {
					CollectionBusinessAdapter.this.setVisible(hideTicks, checkDelete, iCollectionBusiness, isEditModel);
				}
			});
		}
	}

	public void setListener(ICollectionBusiness listener) {
		this.listener = listener;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
		notifyDataSetChanged();
	}

	/**
	 * While the state is 1 the hearts ignore taps. The caller has to set another value once the
	 * request has finished.
	 */
	public void setCollecitonState(int state) {
		collectionState = state;
	}

	/**
	 * Shows the list (often the same list with a page appended). Rows without a state yet get one:
	 * not ticked (type 0) or the dealer's collected flag (type 1), with ticks shown in edit mode.
	 */
	public void updateList(List<?> list, int type, boolean isEditModel) {
		// A null list becomes an empty one, so getCount and the loops always have a list.
		mList = list == null ? new ArrayList<Object>() : list;
		this.type = type;
		for (int i = 0; i < mList.size(); i++) {
			if (!isSelected.containsKey(i)) {
				// When the bean has no "collected" field, or it is not a Boolean, the row starts
				// as not collected.
				isSelected.put(i, type == 1 && Boolean.TRUE.equals(field(mList.get(i), "collected")));
			}
			// Edit mode shows the tick of every row, known ones included. Otherwise only new rows
			// get GONE, and existing rows keep what they had.
			if (!visibleCheck.containsKey(i) || isEditModel) {
				visibleCheck.put(i, isEditModel ? View.VISIBLE : View.GONE);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Edit mode of the collected dealers: hideTicks false shows the ticks, true hides them; all ticks
	 * are cleared either way. With checkDelete the ticked dealers are first handed to
	 * cancleAllCollection, if any are ticked.
	 */
	public void setVisible(boolean hideTicks, boolean checkDelete, ICollectionBusiness iCollectionBusiness,
			boolean isEditModel) {
		if (checkDelete) {
			List<CollectedDistrList.CollectedDistributor> chosen = new ArrayList<CollectedDistrList.CollectedDistributor>();
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				// Only CollectedDistributor rows are passed on; other ticked rows are left out.
				if (isChecked(i) && mList.get(i) instanceof CollectedDistrList.CollectedDistributor) {
					chosen.add((CollectedDistrList.CollectedDistributor) mList.get(i));
					ids.add(text(i, "id"));
				}
			}
			if (!chosen.isEmpty()) {
				iCollectionBusiness.cancleAllCollection(isSelected, chosen, ids);
			}
		}
		// Runs after cancleAllCollection returns. The listener sees the ticks in isSelected only
		// during that call; chosen and ids keep them for later.
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false);
			visibleCheck.put(i, hideTicks ? View.GONE : View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collection_business, parent, false);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvBusiness = (TextView) convertView.findViewById(R.id.tvBusiness);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			holder.ivCollect = (ImageView) convertView.findViewById(R.id.ivCollect);
			holder.tvCall = (TextView) convertView.findViewById(R.id.tvCall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(text(position, "name"));
		holder.tvAddress.setText(text(position, "address"));
		StringBuilder business = new StringBuilder();
		Object groups = field(mList.get(position), "busiGroups");
		if (groups instanceof List) {
			for (Object group : (List<?>) groups) {
				// Groups "X" and "Y" give "主营：X、Y". A missing gname appends "null".
				business.append(business.length() == 0 ? "主营：" : "、").append(field(group, "gname"));
			}
		}
		// Set on every bind because the view may be a recycled row; the text is empty when there
		// are no groups.
		holder.tvBusiness.setText(business);
		holder.tvInfo.setText(text(position, "storeCollectedNum") + "人收藏    已拨打" + text(position, "dialCnt") + "次");
		Integer check = visibleCheck.get(position);
		// A position without an entry hides its tick.
		holder.ivCheck.setVisibility(check == null ? View.GONE : check);
		holder.ivCheck.setImageResource(isChecked(position) ? R.drawable.select_btn_n : R.drawable.unselect_btn_n);
		holder.ivCollect.setVisibility(showCollect() ? View.VISIBLE : View.GONE);
		// In type 0 the heart is always full. In type 1 it is full only for a collected dealer.
		holder.ivCollect.setImageResource(type == 1 && !isChecked(position) ? R.drawable.collection_false_icon_n
				: R.drawable.collection_true_icon_n);
		// Listeners are replaced on every bind so a recycled view acts for its current position.
		holder.ivCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (collectionState != 1) {
					onCollectClick(position);
				}
			}
		});
		holder.tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dial(position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Integer check = visibleCheck.get(position);
				// While ticks are shown, a tap toggles the tick instead of opening the store.
				if (check != null && check == View.VISIBLE) {
					isSelected.put(position, !isChecked(position));
					notifyDataSetChanged();
				} else {
					Object storeType = field(mList.get(position), "storeType");
					// A dealer bean without storeType opens the store as type "2".
					StoreActivity.openSearchActivity(mContext, text(position, "storeId"), text(position, "name"),
							storeType == null ? "2" : storeType.toString(), text(position, "id"));
				}
			}
		});
		return convertView;
	}

	/** Collected dealers are unticked in edit mode instead, so only found dealers show a heart. */
	protected boolean showCollect() {
		return type == 1;
	}

	/** The heart of a found dealer: collect it, or cancel the collection. */
	protected void onCollectClick(int position) {
		if (listener == null) {
			return;
		}
		if (isChecked(position)) {
			List<String> ids = new ArrayList<String>();
			ids.add(text(position, "id"));
			listener.cancleCollection(isSelected, position, ids);
		} else {
			listener.confirmCollection(isSelected, position, text(position, "id"));
		}
	}

	private void dial(int position) {
		dialPosition = position;
		// ACTION_DIAL only opens the dialer with the number filled in; the number is the service
		// line, not the dealer's.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContext.getString(R.string.xitong_dianhua)));
		// The screens wait for request code 1 (collected dealers, collected stores) or 0 (found
		// dealers) to call callPhoneAfter.
		if (fragment != null) {
			fragment.startActivityForResult(intent, 1);
		} else {
			((Activity) mContext).startActivityForResult(intent, type == 1 ? 0 : 1);
		}
	}

	/**
	 * The caller is back from the dialer (time is when it came back): the last dialed dealer's
	 * dial is reported, and its count goes up once the server accepts it.
	 */
	public void callPhoneAfter(Activity activity, long time) {
		// Nothing was dialed, or the list has since become shorter.
		if (dialPosition < 0 || dialPosition >= mList.size()) {
			return;
		}
		// The bean is kept, not the position, so the count goes up on the dialed dealer even if
		// the rows change meanwhile.
		final Object row = mList.get(dialPosition);
		// Cleared before sending, so a second return from the dialer reports nothing.
		dialPosition = -1;
		UpdateDialRequestFilter filter = new UpdateDialRequestFilter((BaseParentActivity) activity);
		// A dealer without an id sends "null".
		filter.updateDialRequestBean.paras.distributorId = String.valueOf(field(row, "id"));
		if (mRootView instanceof ViewGroup) {
			filter.offerErrorParams((ViewGroup) mRootView);
		}
		filter.isNeedLoaddingLayout = false;
		filter.setDebug(false);
		filter.upLoaddingJson(filter.updateDialRequestBean);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdateDial>() {
			@Override
			public void onSuccess(UpdateDial result) {
				if ("0".equals(result.respCode)) {
					try {
						// Needs dialCnt to be a public int field. Otherwise the exception is
						// printed and the count stays as it was.
						row.getClass().getField("dialCnt").setInt(row, (Integer) field(row, "dialCnt") + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
			}
		});
	}

	protected boolean isChecked(int position) {
		// A position without an entry counts as not ticked.
		return Boolean.TRUE.equals(isSelected.get(position));
	}

	/** A public field of a dealer bean, or null if that bean has none. */
	static Object field(Object bean, String name) {
		try {
			// getField finds public fields only, inherited ones included.
			return bean.getClass().getField(name).get(bean);
		} catch (Exception e) {
			return null;
		}
	}

	protected String text(int position, String name) {
		Object value = field(mList.get(position), name);
		// Never returns null, so the result can be concatenated and shown as is.
		return value == null ? "" : value.toString();
	}

	static class ViewHolder {
		ImageView ivCheck, ivCollect;
		TextView tvName, tvAddress, tvBusiness, tvInfo, tvCall;
	}
}

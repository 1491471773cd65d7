/*
 * Lists a user's receiving addresses and lets each row be edited, deleted, made the default, or
 * picked as the address in use. getView binds a row's name, phone and joined address text, then
 * attaches click listeners for each action, each capturing that row's position. Default changes
 * and deletions go to the server through request filters built on the hosting AddressListActivity,
 * and deletion waits for a confirm dialog before reporting back through OnCancelAddressListener.
 * What a pick does depends on mPageCode, and the static Constants.usingAddressPosition marks the
 * row in use until a pick is handed on, when it is reset to -1.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.address.AddressEditActivity;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.inquiry.InquiryOrderDetailActivity;
import com.garbedor.zgtxmall.module.integralmall.IntegralMallDetailsActivity;
import com.garbedor.zgtxmall.module.order.details.OrderDetailActivity;
import com.garbedor.zgtxmall.module.shoppingcar.OrderConfirmActivity;
import com.garbedor.zgtxmall.network.javabean.AddressList;
import com.garbedor.zgtxmall.network.javabean.DeleteAddress;
import com.garbedor.zgtxmall.network.javabean.SetDefaultAddress;
import com.garbedor.zgtxmall.network.requestfilter.ChangeReceiverAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.DeleteAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SetDefaultAddressRequestFilter;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	/**
	 * Holder of the row most recently bound by getView; the helper methods called from getView
	 * read it, so they must run right after it is set for that row.
	 */
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Chooses what tapping a row does: 0 changes the current order's receiver, 2, 3 and 4 return
	 * the address to the caller, and 1 attaches no pick listener at all.
	 */
	private int mPageCode;
	private Intent intent;
	/**
	 * Address of the row currently being bound, read by initDefaultAddress after getView sets it.
	 */
	private AddressList.Address mAddressEntity;
	private String fullAddress;
	public String mUsingAddress;
	private OnCancelAddressListener mOnCancelAddressListener;
	/**
	 * Backing list shared with the caller; setting a default rewrites each entry's defaultFlag in
	 * place.
	 */
	public List<AddressList.Address> msortList;
	/**
	 * Handed to the change and delete request filters through offerErrorParams.
	 */
	private ViewGroup rlBaseLayout;
	/**
	 * Schedules the auto-dismiss of the popup from centerShowPopwindow; its queue is cleared
	 * before each new popup.
	 */
	Handler mHandler = new Handler();
	private View alertView;
	private boolean defaultAddressChanged = false;

	public AddressListAdapter(Context mContext,
			List<AddressList.Address> sortList, int fromCode,
			OnCancelAddressListener mOnCancelAddressListener,
			ViewGroup rlBaseLayout) {
		this.mContext = mContext;
		this.mPageCode = fromCode;
		this.msortList = sortList;
		this.mOnCancelAddressListener = mOnCancelAddressListener;
		this.rlBaseLayout = rlBaseLayout;
	}

	@Override
	public int getCount() {
		return msortList.size();
	}

	@Override
	public Object getItem(int position) {
		return msortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only when no recycled row is offered; the holder rides
		// on the view's tag so a recycled row skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_address_list,
					null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			viewHolder.tvPhone = (TextView) convertView
					.findViewById(R.id.tvPhone);
			viewHolder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			viewHolder.ivAddressSelect = (ImageView) convertView
					.findViewById(R.id.ivAddressSelect);
			viewHolder.tvEdit = (TextView) convertView
					.findViewById(R.id.tvEdit);
			viewHolder.tvDelete = (TextView) convertView
					.findViewById(R.id.tvDelete);
			viewHolder.ivselected = (ImageView) convertView
					.findViewById(R.id.ivselected);
			viewHolder.tvDefault = (TextView) convertView
					.findViewById(R.id.tvDefault);
			viewHolder.rlSelected = (RelativeLayout) convertView
					.findViewById(R.id.rlSelected);
			viewHolder.ivBottom = (ImageView) convertView
					.findViewById(R.id.ivBottom);
			viewHolder.ivTop = (ImageView) convertView
					.findViewById(R.id.ivTop);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressListAdapter.ViewHolder) convertView.getTag();
		}
		mAddressEntity = msortList.get(position);
		
		// The row whose position matches the global in-use marker shows its top and bottom images.
		if(Constants.usingAddressPosition==position){
			viewHolder.ivTop.setVisibility(View.VISIBLE);
			viewHolder.ivBottom.setVisibility(View.VISIBLE);
		}
		// 数据初始化
		viewHolder.tvName.setText(mAddressEntity.receiverName);
		// 控制显示收货人名字
		ViewGroup.LayoutParams layoutParams = viewHolder.tvName
				.getLayoutParams();
		// Names longer than 10 characters get a fixed width of ten x30 units; e.g. a 12-character
		// name gets 10 × x30, while a 6-character name wraps its content.
		if (mAddressEntity.receiverName.length() > 10) {
			layoutParams.width = (int) (mContext.getResources().getDimension(
					R.dimen.x30) * 10);
		} else {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		viewHolder.tvPhone.setText(mAddressEntity.mobilePhoneNum);
		// 省市区去空格
		if (mAddressEntity.provinceName != null
				&& mAddressEntity.cityName != null
				&& mAddressEntity.townName != null) {
			String provinceName = mAddressEntity.provinceName.replaceAll("　", "");
			String cityName = mAddressEntity.cityName.replaceAll("　", "");
			String townName = mAddressEntity.townName.replaceAll("　", "");
			fullAddress = provinceName + " " + cityName
					+ " " + townName + " "
					+ mAddressEntity.detailedAddress;
		} else {
			String provinceName = mAddressEntity.provinceName;
			String cityName = mAddressEntity.cityName;
			String townName = mAddressEntity.townName;
			fullAddress = provinceName + " " + cityName
					+ " " + townName + " "
					+ mAddressEntity.detailedAddress;
		}
		viewHolder.tvAddress.setText(fullAddress);
		// In mode 1 rows cannot be picked, so no listener goes on rlSelected.
		if (mPageCode != 1) {
			setUsingAddress(position);
		}

		// 编辑地址
		editAddress(position);

		// 删除地址
		deleteAddress(position);

		// 初始化默认地址
		initDefaultAddress();

		// 更换默认地址
		changeDefaultAddress(position);

		return convertView;
	}
	/**
	 * Records an analytics event under the given name with MobclickAgent.
	 */
	private void MobStatistics(String Event){
		MobclickAgent.onEvent(mContext,Event);
	}
	
	/**
	 * 点击左侧按钮更换默认地址
	 */
	private void changeDefaultAddress(final int position) {
		viewHolder.ivAddressSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the GrowingIO agent before the click is handled; every
				// listener here does the same.
				VdsAgent.onClick(this, v);
				// Sends the tapped row's receiverAddressId; the icons change only after the server
				// answers.
				updateDefaultAddressToServer(
						msortList.get(position).receiverAddressId, position);
			}
		});
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(final int position) {
		viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobStatistics("click_addressList_delete");
				// Nothing is deleted here; the confirm dialog's Yes button starts the server
				// request.
				dialog("确定要删除此收货地址吗？", position);
			}
		});
	}

	/**
	 * 编辑地址
	 */
	private void editAddress(final int position) {
		viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobStatistics("click_addressList_edit");
				// The row's Address is passed as the edit extra and Constants.functionCode is set
				// to 8 before the editor opens; its result returns to the hosting Activity under
				// request code 2.
				intent = new Intent(mContext, AddressEditActivity.class);
				intent.putExtra(Constants.editAddress, msortList.get(position));
				Constants.functionCode = 8;
				((Activity) mContext).startActivityForResult(intent,
						2);
			}
		});
	}

	/**
	 * 初始化默认地址
	 */
	private void initDefaultAddress() {
		// defaultFlag 0 marks the default address (checked icon and label shown); any other value
		// shows the unchecked icon and hides the label.
		if (mAddressEntity.defaultFlag == 0) {
			viewHolder.ivAddressSelect.setImageResource(R.drawable.checked_btn_s);
			viewHolder.tvDefault.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivAddressSelect.setImageResource(R.drawable.checked_btn_n);
			viewHolder.tvDefault.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置为当前地址
	 */

	private void setUsingAddress(final int position) {
		viewHolder.rlSelected.setOnClickListener(new View.OnClickListener() {
			// Reused across clicks to hold the picked address and the bundle that carries it back.
			private AddressList.Address address;
			private Bundle bundle;

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (mPageCode != 1) {
					// Only the iteration where i equals position acts, so this handles
					// msortList.get(position).
					for (int i = 0; i < msortList.size(); i++) {
						if (i == position) {
							Log.i("选择", i + " | " + position);
							// Setting the marker and then calling notifyDataSetChanged redraws the
							// list so the picked row shows its top and bottom images.
							Constants.usingAddressPosition = position;
							notifyDataSetChanged();
							switch (mPageCode) {
							case 0:
								// For an order in progress the marker stays set until the server
								// answers in onSuccess.
								upLoadChangeReceiverAddressToServer(msortList
										.get(i));
								break;
							case 3:
								// Cases 3, 2 and 4 clear the marker, put the Address under key
								// "Address", set result code 0 and finish; the class named in the
								// Intent is not started.
								Constants.usingAddressPosition = -1;

								address = msortList.get(i);
								intent = new Intent(mContext,
										InquiryOrderDetailActivity.class);
								bundle = new Bundle();
								bundle.putSerializable("Address", address);
								intent.putExtras(bundle);
								((Activity) mContext).setResult(0, intent);
								((Activity) mContext).finish();
								break;
							case 2:

								Constants.usingAddressPosition = -1;
								address = msortList.get(i);
								intent = new Intent(mContext,
										IntegralMallDetailsActivity.class);

								bundle = new Bundle();
								bundle.putSerializable("Address", address);
								intent.putExtras(bundle);
								((Activity) mContext).setResult(0, intent);
								((Activity) mContext).finish();
								break;
							case 4:
								Constants.usingAddressPosition = -1;

								address = msortList.get(i);
								intent = new Intent(mContext,
										OrderConfirmActivity.class);
								bundle = new Bundle();
								bundle.putSerializable("Address", address);
								intent.putExtras(bundle);
								((Activity) mContext).setResult(0, intent);
								((Activity) mContext).finish();
								break;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 上传更换地址后的地址
	 */
	private void upLoadChangeReceiverAddressToServer(AddressList.Address address) {
		// The cast requires the adapter to be hosted by AddressListActivity, as the other request
		// methods do too.
		ChangeReceiverAddressRequestFilter changeReceiverAddressRequestFilter = new ChangeReceiverAddressRequestFilter(
				(AddressListActivity) mContext);
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.tokenId = ChangeReceiverAddressRequestFilter.tokenId;
		// The order id comes from Constants and the order number from SharedPreferences, so both
		// must be stored before this request is sent.
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.orderId = Constants.currentOrderId;
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.orderNo = SharedPreferencesUtil
				.getStringValue(mContext, Constants.spXmlName,
						Constants.spOrderNo);
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.receiverAddress = address.detailedAddress;
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.receiverName = address.receiverName;
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.receiverPhone = address.mobilePhoneNum;
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.consigneeId = Constants.consigneeId;
		// Region ids are joined by commas and names by spaces; e.g. ids 1, 2 and 3 give "1,2,3".
		String areaIds = address.provinceId + "," + address.cityId + ","
				+ address.townId;
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.areaIds = areaIds;
		String areaNames = address.provinceName + " " + address.cityName + " "
				+ address.townName;
		changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean.paras.areaNames = areaNames;
		changeReceiverAddressRequestFilter
				.offerErrorParams(rlBaseLayout);
		changeReceiverAddressRequestFilter
				.upLoaddingJson(changeReceiverAddressRequestFilter.changeReceiverAddressRequestBean);
		changeReceiverAddressRequestFilter.setDebug(false);
		changeReceiverAddressRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SetDefaultAddress>() {
					@Override
					public void onSuccess(SetDefaultAddress result) {
						Log.i("更换订单地址", result.message + "   " + result.respCode);
						// The in-use marker is cleared on any successful reply, whatever its
						// respCode.
						Constants.usingAddressPosition = -1;
						if (mPageCode == 0) {
							// respCode must be numeric or parseInt throws; 0 opens order details
							// at once, 7 to 11 show the order's state and open details after a
							// delay, and any other code shows the server message and stays on the
							// list.
							switch (Integer.parseInt(result.respCode)) {
							case 0:
								intent = new Intent(mContext,
										OrderDetailActivity.class);
								mContext.startActivity(intent);
								((Activity) mContext).finish();
								break;
							case 7:
								centerShowPopwindow("订单已支付");
								toOrderListActivity();
								break;
							case 8:
								centerShowPopwindow("订单待收货");
								toOrderListActivity();
								break;
							case 9:
								centerShowPopwindow("订单已收货");
								toOrderListActivity();
								break;
							case 10:
								centerShowPopwindow("订单交易完成");
								toOrderListActivity();
								break;
							case 11:
								centerShowPopwindow("订单交易关闭");
								toOrderListActivity();
								break;
							default:
								centerShowPopwindow(result.message);
								break;
							}
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {

					}

					private void toOrderListActivity() {
						// The 1500 ms delay leaves the status popup on screen before the order
						// detail page opens and this activity finishes.
						changeHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								intent = new Intent(mContext,
										OrderDetailActivity.class);
								mContext.startActivity(intent);
								((Activity) mContext).finish();
							}
						}, 1500);
					}
				});
	}

	/**
	 * Kept apart from mHandler, so clearing mHandler's queue when a popup appears cannot cancel
	 * this pending navigation.
	 */
	Handler changeHandler = new Handler();

	/**
	 * Closes any open dialog, then builds a simple x500 by y120 popup with the given text that
	 * closes itself after defaultDissmissTime.
	 */
	private void centerShowPopwindow(String errorInfo) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext,
				R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(mContext.getResources()
				.getDimensionPixelOffset(R.dimen.x500), mContext.getResources()
				.getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView()
				.findViewById(R.id.tvPopContent);
		tvPopContent.setText(errorInfo);
		// 延时自动关闭提示框
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				defaultAddressChanged = false;
				// The dialog is dismissed only while the activity is still alive.
				if (!((AddressListActivity) mContext).isFinishing()) {
					CenterAlertViewUtil.dimissDiaglog();
				}
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * 设置默认地址保存到服务器
	 */
	private void updateDefaultAddressToServer(String updateAddressNo,
			final int position) {
		SetDefaultAddressRequestFilter setDefaultAddressRequestFilter = new SetDefaultAddressRequestFilter(
				(AddressListActivity) mContext);
		setDefaultAddressRequestFilter.setDefaultRequestBean.tokenId = SetDefaultAddressRequestFilter.tokenId;
		setDefaultAddressRequestFilter.setDefaultRequestBean.paras.addressId = updateAddressNo;
		setDefaultAddressRequestFilter.isNeedLoaddingLayout = true;
		setDefaultAddressRequestFilter
				.upLoaddingJson(setDefaultAddressRequestFilter.setDefaultRequestBean);
		setDefaultAddressRequestFilter.setDebug(false);
		setDefaultAddressRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SetDefaultAddress>() {
					@Override
					public void onSuccess(SetDefaultAddress result) {
						// On respCode "0" the tapped row gets defaultFlag 0 and every other row 1,
						// then notifyDataSetChanged redraws the icons through initDefaultAddress;
						// e.g. tapping position 1 of three rows leaves flags 1, 0, 1.
						if (result.respCode.equals("0")) {
							for (int i = 0; i < msortList.size(); i++) {
								if (i == position) {
									viewHolder.tvDefault
											.setVisibility(View.VISIBLE);
									msortList.get(i).defaultFlag = 0;
								} else {
									viewHolder.tvDefault
											.setVisibility(View.GONE);
									msortList.get(i).defaultFlag = 1;
								}
							}
							MobStatistics("click_addressList_setDefault");
							centerShowPopwindow("设置默认地址成功");
							notifyDataSetChanged();
						} else {
							centerShowPopwindow("设置默认地址失败，请重试");
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {

					}
				});
	}

	/**
	 * 删除地址
	 */
	private void upLoadDeleteAddressToServer(String currentAddressId) {
		DeleteAddressRequestFilter deleteAddressRequestFilter = new DeleteAddressRequestFilter(
				(AddressListActivity) mContext);
		deleteAddressRequestFilter.deleteAddressRequestBean.paras.addressId = currentAddressId;
		deleteAddressRequestFilter.offerErrorParams(rlBaseLayout);
		deleteAddressRequestFilter
				.upLoaddingJson(deleteAddressRequestFilter.deleteAddressRequestBean);
		deleteAddressRequestFilter.setDebug(false);
		deleteAddressRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<DeleteAddress>() {

					@Override
					public void onSuccess(DeleteAddress result) {
						Log.i("删除地址", result.message + " | " + result.respCode);
						// A non-zero respCode shows the server message, but the listener is called
						// with true in both cases.
						if (!result.respCode.equals("0")) {
							centerShowPopwindow(result.message);
						}
						mOnCancelAddressListener.OnCancelAddress(true);
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						// Of the failures, only type 3 with server error code "2003" notifies the
						// listener; all others are just logged.
						switch (failedType) {
						case 3:
							if (serverError.errCode.equals("2003")) {
								mOnCancelAddressListener.OnCancelAddress(true);
							}
							break;

						default:
							break;
						}

						Log.i("删除地址", "删除失败");
					}
				});

	}

	/**
	 * 提示对话框
	 * 
	 * @param Center
	 * @param position
	 * 
	 */
	private void dialog(String Center, final int position) {
		// Builds the x542 by y216 confirm dialog and keeps its root view in alertView for
		// initAlertView to wire up.
		CenterAlertViewUtil.createView(mContext, R.layout.item_alert_phone_m,
				false);
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		CenterAlertViewUtil.setDiaglogSize(
				(int) mContext.getResources().getDimension(R.dimen.x542),
				(int) mContext.getResources().getDimension(R.dimen.y216));
		alertView = CenterAlertViewUtil.getParentView();
		initAlertView(Center, position);
	}

	/**
	 * 初始化AlertView界面
	 * 
	 * @param Center
	 * 
	 */
	private void initAlertView(String Center, final int position) {
		TextView tvPhoneCenter = (TextView) alertView
				.findViewById(R.id.tvPhoneCenter);
		TextView tvNo = (TextView) alertView.findViewById(R.id.tvNo);
		TextView tvYes = (TextView) alertView.findViewById(R.id.tvYes);

		tvPhoneCenter.setText(Center);
		tvNo.setOnClickListener(new View.OnClickListener() {
			/**
			 * dismiss是隐藏对话框
			 */
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobStatistics("click_addressList_delete_cancel");
				CenterAlertViewUtil.dimissDiaglog();
			}
		});

		// Yes dismisses the dialog first, then sends the delete for the row at position.
		tvYes.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobStatistics("click_addressList_delete_confirm");
				CenterAlertViewUtil.dimissDiaglog();
				for (int i = 0; i < msortList.size(); i++) {
					if (i == position) {
						upLoadDeleteAddressToServer(msortList
								.get(i).receiverAddressId);
					}
				}
			}
		});

	}
	/**
	 * Views of one row, looked up once at inflation and kept on the row's tag.
	 */
	class ViewHolder {
		public TextView tvName;
		public TextView tvPhone;
		public TextView tvAddress;
		public ImageView ivAddressSelect;
		public TextView tvEdit;
		public TextView tvDelete;
		public ImageView ivselected;
		public TextView tvDefault;
		public RelativeLayout rlSelected;
		public ImageView ivBottom;
		public ImageView ivTop;
	}

	/**
	 * Called with true after a delete request, including a failure of type 3 with server code
	 * "2003".
	 */
	public interface OnCancelAddressListener {
		void OnCancelAddress(boolean boo);
	}
}

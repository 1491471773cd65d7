package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.garbedor.zgtxmall.network.javabean.CollectedDistrList.CollectedDistributor;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores the user has collected, shown like the collected dealers. Every row's heart is full;
 * tapping it asks the ICollectionStroe callback to cancel that store. Calls are started from the
 * fragment, which hands the return back through callPhoneAfter.
 */
public class CollectionStoreAdapter extends CollectionBusinessAdapter {

	public interface ICollectionStroe {
		void cancleCollection(int position, List<CollectedDistributor> entities);

		void cancleAllCollection(List<CollectedDistributor> business);
	}

	private ICollectionStroe storeCallBack;

	public CollectionStoreAdapter(Context context, Fragment fragment, List<CollectedDistributor> list,
			RelativeLayout rootView) {
		// Type 0: rows open the store, and ticks follow edit mode.
		super(context, list, 0, rootView);
		// Set after super(); it is read only when dialing, so assigning it here is early enough.
		this.fragment = fragment;
	}

	public void setStoreCallBack(ICollectionStroe storeCallBack) {
		this.storeCallBack = storeCallBack;
	}

	@Override
	protected boolean showCollect() {
		return true;
	}

	@Override
	protected void onCollectClick(int position) {
		// Without a callback the tap does nothing. The collectionState check in getView still runs
		// before this method.
		if (storeCallBack != null) {
			List<CollectedDistributor> entities = new ArrayList<CollectedDistributor>();
			entities.add((CollectedDistributor) mList.get(position));
			storeCallBack.cancleCollection(position, entities);
		}
	}
}

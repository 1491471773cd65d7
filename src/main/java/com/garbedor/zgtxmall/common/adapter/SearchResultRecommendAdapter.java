/*
 * Lists brands as checkboxes and reports each tap to a callback from the caller: addCallback when
 * the box becomes checked, subCallback when it becomes unchecked. Each row's checked state is read
 * from the brand's isSelect flag. The adapter never writes that flag, so the caller owns the
 * selection and must update isSelect for a tap to last through rebinding.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;

import java.util.List;

public class SearchResultRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<SearchPartsByConditions.OwnBuyBrands> ownBuyBrands;
    /**
     * Required. onClick calls it with no null check.
     */
    private addAndSubCallbackInterface andSubCallbackInterface;

    public SearchResultRecommendAdapter(Context context, List<SearchPartsByConditions.OwnBuyBrands> ownBuyBrands,
                                        addAndSubCallbackInterface andSubCallbackInterface) {
        this.context = context;
        this.andSubCallbackInterface = andSubCallbackInterface;
        this.ownBuyBrands = ownBuyBrands;
    }

    @Override
    public int getCount() {
        return ownBuyBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return ownBuyBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder ;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_searchresultrecommend, null);
            mViewHolder.brandName = (CheckBox) convertView.findViewById(R.id.cb_brand_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.brandName.setText(ownBuyBrands.get(position).name);
        // A final copy so the anonymous listener can reach the holder's CheckBox.
        final ViewHolder holder = mViewHolder;
        // The listener is set before setChecked below. Changing the state in code does not fire an
        // OnClickListener, so restoring isSelect never calls the callback.
        mViewHolder.brandName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state: a tap on an unchecked box calls addCallback.
                if (holder.brandName.isChecked()){
                    andSubCallbackInterface.addCallback(ownBuyBrands.get(position));
                } else {
                    andSubCallbackInterface.subCallback(ownBuyBrands.get(position));
                }
            }
        });
        // Sets the checked state from the model on every bind. Without this, a recycled row would
        // show the checked state of the brand it held before.
        if (ownBuyBrands.get(position).isSelect){
            mViewHolder.brandName.setChecked(true);
        } else {
            mViewHolder.brandName.setChecked(false);
        }
        return convertView;
    }

    /**
     * The caller implements both methods. Each receives the brand at the tapped position.
     */
    public interface addAndSubCallbackInterface {
        void addCallback(SearchPartsByConditions.OwnBuyBrands ownBuyBrands);
        void subCallback(SearchPartsByConditions.OwnBuyBrands ownBuyBrands);
    }

    class ViewHolder {
        public CheckBox brandName;
    }
}

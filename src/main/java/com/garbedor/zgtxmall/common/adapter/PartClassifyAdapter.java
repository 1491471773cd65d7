/*
 * Shows a flat list of part categories as multi-select rows. Each row has a name, a check mark and
 * green or grey text taken from the entity's select flag. Tapping a row flips that flag, restyles
 * the row immediately and passes the category id to the WhichSelectInterface supplied at
 * construction. Because the state is kept on the entities, rows redraw correctly after scrolling
 * or a refresh.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.searchparts.PartClassifyEntity;

import java.util.List;

public class PartClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<PartClassifyEntity> list;
    /**
     * Must be non-null, because every row click calls it.
     */
    private WhichSelectInterface whichSelectInterface;

    public PartClassifyAdapter(Context context, List<PartClassifyEntity> list, WhichSelectInterface whichSelectInterface) {
        this.context = context;
        this.list = list;
        this.whichSelectInterface = whichSelectInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_popupwindow_style2, null);
            mViewHolder.tv_list_item = (TextView) convertView.findViewById(R.id.tv_list_item);
            mViewHolder.iv_checked_child = (ImageView) convertView.findViewById(R.id.iv_checked_child);
            mViewHolder.rl_click = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The entity is captured as final so the click listener, which is replaced on each bind,
        // acts on the item this recycled row now shows.
        final PartClassifyEntity partClassifyEntity = list.get(position);
        mViewHolder.tv_list_item.setText(partClassifyEntity.getCatName());
        // Styling at bind time matches what the listener does. Selected rows get a visible check
        // and green text; the others get grey text and a check set to INVISIBLE, which keeps the
        // check's space in the layout.
        if (partClassifyEntity.isSelect()) {
            mViewHolder.iv_checked_child.setVisibility(View.VISIBLE);
            mViewHolder.tv_list_item.setTextColor(context.getResources().getColor(R.color.zg_green));
        } else {
            mViewHolder.iv_checked_child.setVisibility(View.INVISIBLE);
            mViewHolder.tv_list_item.setTextColor(context.getResources().getColor(R.color.text_grey_s));
        }
        final ViewHolder holder = mViewHolder;
        mViewHolder.rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The choice depends on the flag at click time, so taps alternate. For example, a
                // row bound as unselected reports whichSelect on the first tap and whichUnSelect
                // on the second.
                if (partClassifyEntity.isSelect()) {
                    partClassifyEntity.setSelect(false);
                    whichSelectInterface.whichUnSelect(partClassifyEntity.getCatId());
                    holder.iv_checked_child.setVisibility(View.INVISIBLE);
                    holder.tv_list_item.setTextColor(context.getResources().getColor(R.color.text_grey_s));
                } else {
                    partClassifyEntity.setSelect(true);
                    holder.iv_checked_child.setVisibility(View.VISIBLE);
                    holder.tv_list_item.setTextColor(context.getResources().getColor(R.color.zg_green));
                    whichSelectInterface.whichSelect(partClassifyEntity.getCatId());
                }
            }
        });
        return convertView;
    }

    /**
     * rl_click is the whole-row tap target that the listener is attached to.
     */
    class ViewHolder {
        public TextView tv_list_item;

        public ImageView iv_checked_child;
        private RelativeLayout rl_click;


    }

    public interface WhichSelectInterface {

        /**
         * 被选中
         */
        public void whichSelect(String catId);

        /**
         * 被取消选中
         */
        public void whichUnSelect(String catId);
    }
}

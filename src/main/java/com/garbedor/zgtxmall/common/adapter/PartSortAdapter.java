/*
 * Lists sort options as single-choice rows that reuse the category popup row layout. Each row's
 * text is the option's orderBy value, and its check mark and colour come from its select flag. A
 * tap only reports the row position, as a string, to the OneSelectInterface. The adapter never
 * changes any flag itself, so the owner must update the entities and refresh the list before the
 * highlight moves.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.annotation.SuppressLint;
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
import com.garbedor.zgtxmall.module.searchparts.PartSortEntity;

import java.util.List;

public class PartSortAdapter extends BaseAdapter {
    private Context context;
    private List<PartSortEntity> list;
    private OneSelectInterface oneSelectInterface;

    public PartSortAdapter(Context context, List<PartSortEntity> list, OneSelectInterface oneSelectInterface) {
        this.context = context;
        this.list = list;
        this.oneSelectInterface = oneSelectInterface;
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

    /**
     * The colour calls below resolve resource ids through getResources().getColor, so real colour
     * values reach setTextColor.
     */
    @SuppressLint("ResourceAsColor")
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
        final PartSortEntity partSortEntity = list.get(position);
        mViewHolder.tv_list_item.setText(partSortEntity.getOrderBy());
        mViewHolder.rl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position is sent as text; for example, the third row sends "2". The receiver
                // has to parse it back to index the list.
                oneSelectInterface.whichSelect(position + "");
            }
        });
        // Styling is recomputed on every bind, so after the owner moves the flag and refreshes,
        // only the flagged rows show the check.
        if (partSortEntity.isSelect()) {
            mViewHolder.tv_list_item.setTextColor(context.getResources().getColor(R.color.zg_green));
            mViewHolder.iv_checked_child.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tv_list_item.setTextColor(context.getResources().getColor(R.color.text_grey_s));
            mViewHolder.iv_checked_child.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv_list_item;

        public ImageView iv_checked_child;
        public RelativeLayout rl_click;
    }

    /**
     * There is only this one callback. The adapter has no unselect event, because tapping a row
     * never clears a choice here.
     */
    public interface OneSelectInterface {
        public void whichSelect(String position);
    }

}

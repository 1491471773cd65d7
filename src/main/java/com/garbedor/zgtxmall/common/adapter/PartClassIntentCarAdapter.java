/*
 * Backs an expandable list of car-style groups, each holding child categories the user can tick on
 * and off. Group rows show the group name and an up or down icon that follows the expansion state.
 * Child rows show the child name, a check mark and a colour taken from the child's own select
 * flag. Tapping a child flips that flag, restyles the row at once and reports the child's catId to
 * the WhichSelectedInterface given at construction, so the owner can keep its own set of chosen
 * ids. Because selection lives on the entities, recycled rows redraw correctly.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.PartClassCarStyleEntity;

import java.util.ArrayList;

public class PartClassIntentCarAdapter extends BaseExpandableListAdapter {
    /**
     * Receives select and unselect events. It must be non-null, because every child click calls it
     * directly.
     */
    private WhichSelectedInterface whichSelectedInterface;

    public PartClassIntentCarAdapter(Context context,
                                     ArrayList<PartClassCarStyleEntity> partClassCarStyleList, WhichSelectedInterface whichSelectedInterface) {
        this.context = context;
        this.partClassCarStyleList = partClassCarStyleList;
        this.whichSelectedInterface = whichSelectedInterface;
    }

    public Context context;
    /**
     * Groups shown in list order. Each entry's childs list supplies that group's rows, so neither
     * the list nor any childs list may be null.
     */
    public ArrayList<PartClassCarStyleEntity> partClassCarStyleList;

    @Override
    public int getGroupCount() {

        return partClassCarStyleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return partClassCarStyleList.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return partClassCarStyleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return partClassCarStyleList.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups; for example, the first child of every group has id 0. This
     * is consistent with hasStableIds reporting false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_part_class_group, null);
            mViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            mViewHolder.ivGroupChecked = (ImageView) convertView.findViewById(R.id.ivGroupChecked);
            mViewHolder.rlGroupclick = (RelativeLayout) convertView.findViewById(R.id.rlGroupclick);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The icon follows the expansion state the list passes in, so it is set on every bind
        // rather than only when the row is inflated.
        if (isExpanded) {
            mViewHolder.ivGroupChecked.setImageResource(R.drawable.business_station_up_bg_n);
        } else {
            mViewHolder.ivGroupChecked.setImageResource(R.drawable.more_icon_n);
        }
        mViewHolder.tvGroupName.setText(partClassCarStyleList.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildViewHolder;
        if (convertView == null) {
            mChildViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_part_class_child, null);
            mChildViewHolder.tvChildName = (TextView) convertView.findViewById(R.id.tvChildName);
            mChildViewHolder.ivChildChecked = (ImageView) convertView.findViewById(R.id.ivChildChecked);
            mChildViewHolder.rlChildclick = (RelativeLayout) convertView.findViewById(R.id.rlChildclick);
            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final PartClassCarStyleEntity.Child child = partClassCarStyleList.get(groupPosition).childs.get(childPosition);
        // Final copy of the holder, so the click listener can restyle this row without another
        // lookup.
        final ChildViewHolder holder = mChildViewHolder;
        mChildViewHolder.tvChildName.setText(child.name);
        if (child.isSelect()) {
            mChildViewHolder.ivChildChecked.setVisibility(View.VISIBLE);
            mChildViewHolder.tvChildName.setTextColor(context.getResources().getColor(R.color.zg_green));
        } else {
            mChildViewHolder.ivChildChecked.setVisibility(View.INVISIBLE);
            mChildViewHolder.tvChildName.setTextColor(context.getResources().getColor(R.color.text_grey_s));
        }
        // A new listener is set on every bind, so a recycled row always acts on the child it
        // currently shows, not the one it showed before.
        mChildViewHolder.rlChildclick.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is read when the click happens, not at bind time, so repeated taps
                // toggle. On unselect the id is reported before the row is restyled; on select the
                // row is restyled first and then the id is reported.
                if (child.isSelect()) {
                    child.setSelect(false);
                    whichSelectedInterface.whichUnSelected(child.getCatId());
                    holder.ivChildChecked.setVisibility(View.INVISIBLE);
                    holder.tvChildName.setTextColor(context.getResources().getColor(R.color.text_grey_s));
                } else {
                    child.setSelect(true);
                    holder.ivChildChecked.setVisibility(View.VISIBLE);
                    holder.tvChildName.setTextColor(context.getResources().getColor(R.color.zg_green));
                    whichSelectedInterface.whichSelected(child.getCatId());
                }

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        public TextView tvGroupName;
        public ImageView ivGroupChecked;
        private RelativeLayout rlGroupclick;
    }

    class ChildViewHolder {
        public TextView tvChildName;
        public ImageView ivChildChecked;
        private RelativeLayout rlChildclick;
    }

    /**
     * Callbacks that carry the catId of the child whose select flag was just turned on or off.
     */
    public interface WhichSelectedInterface {
        public void whichSelected(String catId);

        public void whichUnSelected(String catId);
    }
}

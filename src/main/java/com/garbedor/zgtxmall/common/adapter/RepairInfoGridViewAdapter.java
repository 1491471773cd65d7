/*
 * A grid of service types that can be toggled on and off, with each state kept in the caller's
 * signmap under the typeId string. getView paints each cell from the map and adds checked ids to
 * listType. A tap flips the map entry and repaints the cell. Once any type is selected, it also
 * recolours a label in the host activity. After each tap, the whole map goes to the GetSendMessage
 * callback. The adapter keeps the caller's map object, so the caller sees every change as it
 * happens.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.login.CompanyRegisterActivity;
import com.garbedor.zgtxmall.network.javabean.RegisterInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RepairInfoGridViewAdapter extends BaseAdapter {
    private List<RegisterInfo.RegisterServiceType> list;
    private Context context;
    private LayoutInflater inflater;
    private Map<String, Boolean> signmap;
    private GetSendMessage sendMessageId;
    /**
     * A single field shared by binding and by every click; each use reads the map again first.
     */
    private Boolean isChecked;
    /**
     * Collects the ids of checked types; binding a checked cell adds its id, and each tap adds or
     * removes one.
     */
    private Set<String> listType = new HashSet<>();
    private TextView tvMainProductsClassify;

    /**
     * context must be a CompanyRegisterActivity, or the cast here throws ClassCastException; the
     * adapter also takes that screen's tvMainProductsClassify label.
     */
    public RepairInfoGridViewAdapter(List<RegisterInfo.RegisterServiceType> list, Context context, Map<String, Boolean> isSelected
            , GetSendMessage mGetRepairSendMessage, int isclear) {
        this.list = list;
        this.context = context;
        this.signmap = isSelected;
        inflater = LayoutInflater.from(context);
        this.sendMessageId = mGetRepairSendMessage;
        tvMainProductsClassify = (TextView) ((CompanyRegisterActivity) context).findViewById(R.id.tvMainProductsClassify);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is always inflated; recycled views are not reused.
        if (true) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_main_select, null);
            holder.mTextview = (TextView) convertView.findViewById(R.id.tv_sorted);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final RegisterInfo.RegisterServiceType register = list.get(position);
        holder.mTextview.setText(register.typeName);
        // Unboxing the looked-up Boolean throws NullPointerException if the map has no entry for
        // this typeId, so the map must hold a value for every listed type.
        isChecked = signmap.get(register.typeId + "");
        if (isChecked) {
            listType.add(register.typeId);
            holder.mTextview.setBackgroundResource(R.drawable.main_select_pic_n);
        } else {
            holder.mTextview.setBackgroundResource(R.drawable.main_select_pic_s);
        }
        holder.mTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The state is read from the map at tap time, because the shared isChecked field
                // may have been overwritten by a later bind.
                isChecked = signmap.get(list.get(position).typeId + "");
                if (isChecked) {
                    listType.remove(list.get(position).typeId);
                    v.setBackgroundResource(R.drawable.main_select_pic_s);
                    signmap.put("" + list.get(position).typeId, false);
                } else {
                    listType.add(list.get(position).typeId);
                    v.setBackgroundResource(R.drawable.main_select_pic_n);
                    signmap.put("" + list.get(position).typeId, true);
                }
                // The label is recoloured only while at least one type is selected; clearing every
                // selection does not change it back.
                if (listType.size() > 0) {
                    tvMainProductsClassify.setTextColor(context.getResources().getColor(R.color.text_ash));
                }
                // Called after every toggle with the full map, not just the entry that changed.
                sendMessageId.repairSendMessageId(signmap);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTextview;
    }

    public interface GetSendMessage {
        void repairSendMessageId(Map<String, Boolean> signmap);
    }
}

/*
 * Shows styled suggestion strings as dropdown rows. Tapping a row copies its text into the
 * EditText given through setInput, reports the selection to the part-selected callback, forwards
 * the row to the item-selected listener when one is set, and closes the enquiry adapter's popup.
 * Rows are recycled through a holder kept in the view tag, and one shared click listener serves
 * every row. setInput must be called before any row is clicked, because the click handler writes
 * into that field.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.CarPartsEntity;

import java.util.ArrayList;

public class SearchNameAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SpannableStringBuilder> ls;
    private CustomAutoCompleteTextViewItemOnClickListener mOnClickListener = new CustomAutoCompleteTextViewItemOnClickListener();
    private boolean finishMark = false;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = null;
    private MakeEnquiryAdapter enquiryAdapter;
    public static ArrayList<CarPartsEntity> carPartsList;
    private OnPartSelectedListener onPartSelectedListener;

    /**
     * Receives true each time a suggestion row is clicked, before the input text is replaced.
     */
    public interface OnPartSelectedListener {
        void onPartSelected(boolean tag);
    }

    public SearchNameAdapter(Context context, ArrayList<SpannableStringBuilder> ls,
                             MakeEnquiryAdapter enquiryAdapter, OnPartSelectedListener onPartSelectedListener) {
        this.mContext = context;
        this.ls = ls;
        this.enquiryAdapter = enquiryAdapter;
        this.onPartSelectedListener = onPartSelectedListener;
    }

    @Override
    public int getCount() {
        return ls.size();
    }

    @Override
    public Object getItem(int position) {
        return ls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Input that receives the chosen suggestion; it is assigned only by setInput and read by the
     * click handler.
     */
    EditText et;

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        AutoCompleteTextViewDropDownItemHolder holder;
        if (view == null) {
            holder = new AutoCompleteTextViewDropDownItemHolder();
            // The holder is created only when a new row view is inflated; recycled views reuse the
            // holder stored in their tag.
            view = View.inflate(mContext, R.layout.activity_enquiry_searchname, null);
            holder.position = position;
            holder.tv = (TextView) view.findViewById(R.id.tv_searchresult);
            view.setTag(holder);
        } else {
            holder = (AutoCompleteTextViewDropDownItemHolder) view.getTag();
        }
        // The same listener instance is attached on every bind. It takes the row's text from its
        // TextView, not from the adapter data, so it needs no position.
        view.setOnClickListener(mOnClickListener);
        holder.tv.setText(ls.get(position));
        return view;
    }

    public void setInput(EditText et) {
        this.et = et;
    }

    private class CustomAutoCompleteTextViewItemOnClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            onPartSelectedListener.onPartSelected(true);
            TextView mTextView = (TextView) view.findViewById(R.id.tv_searchresult);
            String content = mTextView.getText().toString();
            et.setText(content);
            // Puts the cursor after the copied text; for a 9-character suggestion the selection
            // index becomes 9.
            et.setSelection(et.getText().toString().length());
            if (mOnItemSelectedListener != null) {
                AutoCompleteTextViewDropDownItemHolder holder = (AutoCompleteTextViewDropDownItemHolder)
                        view.getTag();
                mOnItemSelectedListener.onItemSelected(null, holder.tv, holder.position, holder.position);
            }
            // The popup is closed last, after the input and both listeners have been updated.
            enquiryAdapter.disimissPopupWindow();
        }

    }

    private final class AutoCompleteTextViewDropDownItemHolder {
        public TextView tv;
        public int position;
    }
}

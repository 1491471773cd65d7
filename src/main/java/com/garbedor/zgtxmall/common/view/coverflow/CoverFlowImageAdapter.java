/*
 * Builds each item in code: a 110x140dp FrameLayout holding a stretched background ImageView and a
 * centred white price TextView, found again by id when the Gallery hands a view back for reuse.
 * getView picks the opened or closed drawable from isOpened and shows the price only for opened
 * packets. upDateList swaps in a whole new list and asks the gallery to redraw; a null list counts
 * as empty.
 */
package com.garbedor.zgtxmall.common.view.coverflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.network.javabean.PaySucessRedPacket;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Red packets of a paid order for the CoverFlow: a closed packet, or an opened one showing its
 * amount. mCoveflowCenter is the middle of the cover flow, set by the screen once it is laid out.
 */
public class CoverFlowImageAdapter extends BaseAdapter {

    public static int mCoveflowCenter;

    private final Context mContext;
    private List<PaySucessRedPacket.SucessRedPacket> mRedbags;

    public CoverFlowImageAdapter(Context context, List<PaySucessRedPacket.SucessRedPacket> redbags) {
        mContext = context;
        mRedbags = redbags;
    }

    public void upDateList(List<PaySucessRedPacket.SucessRedPacket> redbags) {
        mRedbags = redbags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRedbags == null ? 0 : mRedbags.size();
    }

    @Override
    public Object getItem(int position) {
        return mRedbags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after upDateList the same id may name another packet.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view handed back was built here, so the cast and the id lookups below find the same
        // children.
        FrameLayout item = (FrameLayout) convertView;
        if (item == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            item = new FrameLayout(mContext);
            item.setLayoutParams(new Gallery.LayoutParams((int) (110 * density), (int) (140 * density)));
            ImageView background = new ImageView(mContext);
            background.setId(R.id.ivRedBackground);
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            item.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView price = new TextView(mContext);
            price.setId(R.id.tvOpenedPrice);
            price.setTextColor(Color.WHITE);
            price.setTextSize(20);
            item.addView(price, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        PaySucessRedPacket.SucessRedPacket redbag = mRedbags.get(position);
        // Any non-zero isOpened counts as opened; only 0 is closed.
        boolean opened = redbag.isOpened != 0;
        ((ImageView) item.findViewById(R.id.ivRedBackground)).setImageResource(
                opened ? R.drawable.pay_sucess_red_pocket_opened_bg : R.drawable.capital_account_red_pocket_icon);
        TextView price = (TextView) item.findViewById(R.id.tvOpenedPrice);
        price.setVisibility(opened ? View.VISIBLE : View.GONE);
        // The amount is text: one that parses is shown with two decimals ("5" becomes 5.00,
        // "3.456" becomes 3.46), while one that doesn't, including null, for which parseDouble
        // throws a NullPointerException, is shown as given.
        try {
            price.setText(new DecimalFormat("0.00").format(Double.parseDouble(redbag.amount)));
        } catch (RuntimeException e) {
            price.setText(redbag.amount);
        }
        return item;
    }
}

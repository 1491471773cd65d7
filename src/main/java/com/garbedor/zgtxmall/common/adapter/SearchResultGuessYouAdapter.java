/*
 * Shows up to three suggested goods from a search result in a list, each row with a picture, a
 * name, a price and a click that opens a goods details screen. getView reuses each row's view
 * holder, then four helpers run in turn, each filling one part of the row from the same GuessGood.
 * The adapter keeps the list it is given and reads it on every call, so changes to that list
 * appear the next time the list view asks for rows.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;

import java.util.List;

public class SearchResultGuessYouAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and stored as passed in. getCount, getItem and getView all read it with no null
     * check, so it must be set before the adapter is attached.
     */
    public List<SearchPartsByConditions.GuessGood> guessGoodsList;
    public ViewGroup rootView;

    public SearchResultGuessYouAdapter(Context context, List<SearchPartsByConditions.GuessGood> guessGoodsList) {
        this.context = context;
        this.guessGoodsList = guessGoodsList;
    }

    @Override
    public int getCount() {
        // The count is at most three, so getView reads positions 0 to 2 from guessGoodsList, and
        // never beyond the list's end.
        return Math.min(3, guessGoodsList.size());
    }

    @Override
    public Object getItem(int position) {
        return guessGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id points to whatever item is at that index
        // now, not to a fixed goods entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductViewHolder productViewHolder;
        // A new row is inflated without a parent and its holder is stored as the view's tag. A
        // recycled row gets its holder back from the tag, so findViewById runs only once per row
        // view.
        if (convertView == null) {
            productViewHolder = new ProductViewHolder();
            convertView = View.inflate(context, R.layout.item_search_result_guess_favor, null);
            productViewHolder.tvStoreProductName = (TextView) convertView.findViewById(R.id.tvStoreProductName);
            productViewHolder.item_search_result_goods = (RelativeLayout) convertView.findViewById(R.id.item_search_result_goods);
            productViewHolder.ivStoreProductPic = (ImageView) convertView.findViewById(R.id.ivStoreProductPic);
            productViewHolder.tvStoreProductPrice = (TextView) convertView.findViewById(R.id.tvStoreProductPrice);
            convertView.setTag(productViewHolder);
        } else {
            productViewHolder = (ProductViewHolder) convertView.getTag();
        }

        // The item is looked up by position on each bind, so the helpers below write this item's
        // values into views that may still show an earlier item.
        final SearchPartsByConditions.GuessGood guessGood = guessGoodsList.get(position);
        processStoreProductPic(productViewHolder, guessGood);
        processStoreProductName(productViewHolder, guessGood);
        processStoreProductPrice(productViewHolder, guessGood);
        processStoreProductItem(productViewHolder, guessGood);
        return convertView;
    }

    /**
     * 点击" 门店商品Item" 的 事件处理
     *
     * @param productViewHolder holder
     */
    private void processStoreProductItem(final ProductViewHolder productViewHolder, final SearchPartsByConditions.GuessGood guessGood) {
        // A fresh listener replaces the old one on every bind. A recycled row then opens the goods
        // it shows now, not the goods it showed before.
        productViewHolder.item_search_result_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is passed to VdsAgent first. The Intent then carries the item's
                // distributorId and goodsId under those exact keys, and the details screen reads
                // them from there.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("distributorId", guessGood.distributorId);
                intent.putExtra("goodsId", guessGood.goodsId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 处理" 门店商品的 图片 " 的 展现
     *
     * @param productViewHolder holder
     */
    private void processStoreProductPic(ProductViewHolder productViewHolder, SearchPartsByConditions.GuessGood guessGood) {
        // A null or empty URL skips loading entirely. Otherwise Picasso shows the placeholder
        // while loading and the same drawable if loading fails.
        if (guessGood.goodsImgUrl != null && !guessGood.goodsImgUrl
                .equals("")) {
            Picasso.with(context)
                    .load(guessGood.goodsImgUrl)
                    .placeholder(R.drawable.placeholder_figure_icon_n)
                    .error(R.drawable.placeholder_figure_icon_n)
                    .into(productViewHolder.ivStoreProductPic);
        }
    }

    /**
     * 处理" 门店商品的 名称 " 的 展现
     *
     * @param productViewHolder holder
     */
    private void processStoreProductName(ProductViewHolder productViewHolder, SearchPartsByConditions.GuessGood guessGood) {
        if (guessGood.goodsName!=null){
            // When isGenuine is "Y", the text is a two-character prefix, a space and the name. An
            // ImageSpan over indices 0 to 2 replaces those two characters with the quality icon,
            // drawn at x32 by x32 pixels. For example, a name "Filter" becomes the icon followed
            // by " Filter".
            if (guessGood.isGenuine.equals("Y")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.quality_icon_d);
                drawable.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x32)
                        , context.getResources().getDimensionPixelOffset(R.dimen.x32));
                ImageSpan imgSpan = new ImageSpan(drawable , DynamicDrawableSpan.ALIGN_BOTTOM);
                SpannableString spanString = new SpannableString("替换 " + guessGood.goodsName);
                spanString.setSpan(imgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productViewHolder.tvStoreProductName.setText(spanString);
            } else {
                productViewHolder.tvStoreProductName.setText(guessGood.goodsName);
            }
        }else {
            // A null name clears the text so a recycled row does not keep the previous item's
            // name.
            productViewHolder.tvStoreProductName.setText("");
        }

    }

    /**
     * 处理" 门店商品的 价格 " 的 展现
     *
     * @param productViewHolder holder
     */
    private void processStoreProductPrice(ProductViewHolder productViewHolder, SearchPartsByConditions.GuessGood guessGood) {
        // The price is shown only while a user is logged in, as a yuan sign joined to the value,
        // so a price of 25 shows as "¥25". Otherwise a fixed text is shown in place of the price.
        if (UserUtil.isLogin()){
            productViewHolder.tvStoreProductPrice.setText("¥" + guessGood.price);
        }else {
            productViewHolder.tvStoreProductPrice.setText("¥会员可见");
        }

    }

    /**
     * Holds the four views of one row. They are found once at inflate time and kept as the row
     * view's tag.
     */
    class ProductViewHolder {
        public TextView tvStoreProductName;
        public RelativeLayout item_search_result_goods;
        public ImageView ivStoreProductPic;
        public TextView tvStoreProductPrice;
    }
}

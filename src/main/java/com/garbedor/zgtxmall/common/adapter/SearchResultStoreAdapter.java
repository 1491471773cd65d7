/*
 * Binds store search results to a list. Each row shows the store name, badge icons chosen from
 * string fields, sales and goods counts, and a grid of the store's top goods, and tapping it opens
 * the store screen. getView fetches the row holder and runs five helpers in order on one store
 * item. The grid helper builds a nested adapter on every bind, and storeType is passed down so
 * that each grid tap can choose which goods screen to open. The file also declares a callback
 * interface and a private method that shows a centered alert and closes it after a delay.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.searchparts.StoreActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsBusinessActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.SearchResultStore;

import java.util.List;

public class SearchResultStoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and stored as passed in. getCount and getView read it on every call, so it must not
     * be null while the adapter is attached.
     */
    public List<SearchResultStore.SearchResultStoreList> stores;
    public ViewGroup rootView;

    public SearchResultStoreAdapter(Context context, List<SearchResultStore.SearchResultStoreList> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Standard holder pattern: inflate and look up the ten views once, keep them in the tag,
        // and reuse them when the row is recycled.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_searchresult_store, null);
            mViewHolder.rlIntoStore = (RelativeLayout) convertView.findViewById(R.id.rlIntoStore);
            mViewHolder.tvStoreName = (TextView) convertView.findViewById(R.id.tvStoreName);
            mViewHolder.ivZp = (ImageView) convertView.findViewById(R.id.ivZp);
            mViewHolder.ivHonesty = (ImageView) convertView.findViewById(R.id.ivHonesty);
            mViewHolder.ivGoldProvider = (ImageView) convertView.findViewById(R.id.ivGoldProvider);
            mViewHolder.ivGoldMedal = (ImageView) convertView.findViewById(R.id.ivGoldMedal);
            mViewHolder.ivInputToStore = (ImageView) convertView.findViewById(R.id.ivInputToStore);
            mViewHolder.gvTopProduct = (GridView) convertView.findViewById(R.id.gvTopProduct);
            mViewHolder.tvSaleNum = (TextView) convertView.findViewById(R.id.tvSaleNum);
            mViewHolder.tvProductNum = (TextView) convertView.findViewById(R.id.tvProductNum);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The helpers run in this order on the same item. Each one sets its own views, so the
        // order between them has no effect on the result.
        final SearchResultStore.SearchResultStoreList searchResultStoreList = stores.get(position);
        processStoreName(mViewHolder, searchResultStoreList);
        processQuantityTag(mViewHolder, searchResultStoreList);
        processSale(mViewHolder, searchResultStoreList);
        processProductGridView(mViewHolder, searchResultStoreList);
        processInToStore(mViewHolder, searchResultStoreList);

        return convertView;
    }

    private void processQuantityTag(ViewHolder mViewHolder, final SearchResultStore.SearchResultStoreList searchResultStoreList) {
        // storeType is parsed as a number. A value of 1 shows ivZp, any other number hides it, and
        // null hides it. For example, "01" parses to 1 and shows the icon.
        if (searchResultStoreList.storeType != null) {
            if (Integer.parseInt(searchResultStoreList.storeType) == 1) {
                mViewHolder.ivZp.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.ivZp.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.ivZp.setVisibility(View.GONE);
        }

        // The medal is made visible before the switch so a row hidden earlier can show it again. A
        // level of 2 hides it, 0 sets the standard icon, and 1 sets the senior icon. Any other
        // number leaves it visible with the image it already holds.
        if (searchResultStoreList.storeLevel != null) {
            mViewHolder.ivGoldMedal.setVisibility(View.VISIBLE);
            switch (Integer.parseInt(searchResultStoreList.storeLevel)) {
                case 2:
                    mViewHolder.ivGoldMedal.setVisibility(View.GONE);
                    break;
                case 0:
                    mViewHolder.ivGoldMedal.setImageResource(R.drawable.standard_store);
                    break;
                case 1:
                    mViewHolder.ivGoldMedal.setImageResource(R.drawable.senior_store);
                    break;
                default:
                    break;
            }
        } else {
            mViewHolder.ivGoldMedal.setVisibility(View.GONE);
        }

        // The gold-dealer icon shows only for the exact value "Y". Any other value hides it.
        if (!StringUtils.isEmpty(searchResultStoreList.isGoldDealer) && searchResultStoreList.isGoldDealer.equals("Y")) {
            mViewHolder.ivGoldProvider.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivGoldProvider.setVisibility(View.GONE);
        }

        // The honesty icon shows only for the exact string "true". Any other value hides it.
        if (!StringUtils.isEmpty(searchResultStoreList.honesty) && searchResultStoreList.honesty.equals("true")) {
            mViewHolder.ivHonesty.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivHonesty.setVisibility(View.GONE);
        }
    }

    private void processSale(ViewHolder mViewHolder, SearchResultStore.SearchResultStoreList searchResultStoreList) {
        // saleNum is joined to a fixed unit character, so 120 shows as "120" followed by that
        // unit.
        mViewHolder.tvSaleNum.setText(searchResultStoreList.saleNum + "件");
        // The goods-variety count is written only when it is non-empty. Otherwise tvProductNum
        // keeps the text it already had.
        if (!StringUtils.isEmpty(searchResultStoreList.totalGoodsVariety)) {
            mViewHolder.tvProductNum.setText(searchResultStoreList.totalGoodsVariety + "件");
        }
    }

    private void processProductGridView(ViewHolder mViewHolder, SearchResultStore.SearchResultStoreList searchResultStoreList) {
        // Each bind creates a new grid adapter over this store's goodsList, passing storeType so
        // that grid clicks can choose their target screen. A null goodsList hides the grid.
        if (searchResultStoreList.goodsList != null) {
            mViewHolder.gvTopProduct.setVisibility(View.VISIBLE);
            SearchResultStoreProductAdapter searchResultStoreProductAdapter = new SearchResultStoreProductAdapter(context, searchResultStoreList.goodsList, searchResultStoreList.storeType);
            mViewHolder.gvTopProduct.setAdapter(searchResultStoreProductAdapter);
        } else {
            mViewHolder.gvTopProduct.setVisibility(View.GONE);
        }
    }

    /**
     * 进入门店的界面
     *
     * @param mViewHolder
     */
    private void processInToStore(ViewHolder mViewHolder, final SearchResultStore.SearchResultStoreList searchResultStoreList) {
        // The listener is replaced on every bind. It passes the store's id, name, type and
        // distributorId to StoreActivity, so a recycled row opens the store it shows now.
        mViewHolder.rlIntoStore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StoreActivity.openSearchActivity(context, searchResultStoreList.storeId,
                        searchResultStoreList.storeName, searchResultStoreList.storeType,
                        searchResultStoreList.distributorId);
            }
        });
    }

    /**
     * 处理" 门店的 名字 " 的 展现
     *
     * @param mViewHolder
     */
    private void processStoreName(ViewHolder mViewHolder, SearchResultStore.SearchResultStoreList searchResultStoreList) {
        mViewHolder.tvStoreName.setText(searchResultStoreList.storeName);
    }

    class ViewHolder {
        public RelativeLayout rlIntoStore;
        public TextView tvStoreName;
        public ImageView ivZp;
        public ImageView ivHonesty;
        public ImageView ivGoldProvider;
        public ImageView ivGoldMedal;
        public ImageView ivInputToStore;
        public GridView gvTopProduct;
        public TextView tvSaleNum;
        public TextView tvProductNum;
    }


    /**
     * 门店热销商品列表
     */
    class SearchResultStoreProductAdapter extends BaseAdapter {

        /**
         * This context field shadows the outer adapter's field. processProductGridView passes the
         * outer one, so both refer to the same Context.
         */
        private Context context;
        public List<SearchResultStore.StoreTopProduct> goodsList;
        /**
         * Fixed for the whole grid of one store. It decides which screen every click in this grid
         * opens.
         */
        public String storeType;
        public ViewGroup rootView;

        public SearchResultStoreProductAdapter(Context context, List<SearchResultStore.StoreTopProduct> goodsList, String storeType) {
            this.context = context;
            this.goodsList = goodsList;
            this.storeType = storeType;
        }

        @Override
        public int getCount() {
            // The grid shows every item in goodsList, with no cap like the one in the
            // suggested-goods adapter.
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ProductViewHolder productViewHolder;
            // Same holder pattern as the outer adapter, applied to the smaller product cell
            // layout.
            if (convertView == null) {
                productViewHolder = new ProductViewHolder();
                convertView = View.inflate(context, R.layout.item_search_result_store_product, null);
                productViewHolder.tvStoreProductName = (TextView) convertView.findViewById(R.id.tvStoreProductName);
                productViewHolder.item_search_result_goods = (RelativeLayout) convertView.findViewById(R.id.item_search_result_goods);
                productViewHolder.ivStoreProductPic = (ImageView) convertView.findViewById(R.id.ivStoreProductPic);
                productViewHolder.tvStoreProductPrice = (TextView) convertView.findViewById(R.id.tvStoreProductPrice);
                convertView.setTag(productViewHolder);
            } else {
                productViewHolder = (ProductViewHolder) convertView.getTag();
            }

            // Each cell reads its product by position and runs four helpers that fill the picture,
            // the name and the price and set the click.
            final SearchResultStore.StoreTopProduct storeTopProduct = goodsList.get(position);
            processStoreProductPic(productViewHolder, storeTopProduct);
            processStoreProductName(productViewHolder, storeTopProduct);
            processStoreProductPrice(productViewHolder, storeTopProduct);
            processStoreProductItem(productViewHolder, storeTopProduct);
            return convertView;
        }

        /**
         * 点击" 门店商品Item" 的 事件处理
         *
         * @param productViewHolder holder
         */
        private void processStoreProductItem(final ProductViewHolder productViewHolder, final SearchResultStore.StoreTopProduct storeTopProduct) {
            productViewHolder.item_search_result_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // storeType "1" opens GoodsBusinessActivity with all product fields; other
                    // types open GoodsDetailsActivity with only the goodsSkuId as goodsId and the
                    // distributor, as does a null storeType.
                    if ("1".equals(storeType)) {
                        // The extras go out under exactly these key spellings, "goodsModle"
                        // included. The receiving screen must read the same keys.
                        Intent intent = new Intent(context, GoodsBusinessActivity.class);
                        intent.putExtra("mainPicUrl", storeTopProduct.picture);
                        intent.putExtra("goodsName", storeTopProduct.goodsName);
                        intent.putExtra("goodsModle", storeTopProduct.goodsModel);
                        intent.putExtra("distributorId", storeTopProduct.distributorId);
                        intent.putExtra("goodPrice", storeTopProduct.price);
                        intent.putExtra("goodsSkuId", storeTopProduct.goodsSkuId);
                        intent.putExtra("goodsType", storeTopProduct.goodsType);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        // Here the SKU id travels under the key "goodsId", the key the details
                        // screen reads for the goods.
                        intent.putExtra("goodsId", storeTopProduct.goodsSkuId);
                        intent.putExtra("distributorId", storeTopProduct.distributorId);
                        context.startActivity(intent);
                    }
                }
            });
        }

        /**
         * 处理" 门店商品的 图片 " 的 展现
         *
         * @param productViewHolder holder
         */
        private void processStoreProductPic(ProductViewHolder productViewHolder, SearchResultStore.StoreTopProduct storeTopProduct) {
            // A null or empty picture URL skips loading. Otherwise Picasso uses the placeholder
            // both while loading and on error.
            if (storeTopProduct.picture != null && !storeTopProduct.picture
                    .equals("")) {
                Picasso.with(context)
                        .load(storeTopProduct.picture)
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
        private void processStoreProductName(ProductViewHolder productViewHolder, SearchResultStore.StoreTopProduct storeTopProduct) {
            if (storeTopProduct.goodsName != null) {
                // goodsType "0" adds the quality icon; a null goodsType shows the name alone.
                if ("0".equals(storeTopProduct.goodsType)) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.quality_icon_d);
                    drawable.setBounds(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x32)
                            , context.getResources().getDimensionPixelOffset(R.dimen.x32));
                    ImageSpan imgSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                    // Same icon technique as elsewhere: an ImageSpan over the two leading
                    // characters, indices 0 to 2, draws the x32 quality icon in their place before
                    // a space and the name.
                    SpannableString spanString = new SpannableString("替换 " + storeTopProduct.goodsName);
                    spanString.setSpan(imgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    productViewHolder.tvStoreProductName.setText(spanString);
                } else {
                    productViewHolder.tvStoreProductName.setText(storeTopProduct.goodsName);
                }
            } else {
                productViewHolder.tvStoreProductName.setText("");
            }

        }

        /**
         * 处理" 门店商品的 价格 " 的 展现
         *
         * @param productViewHolder holder
         */
        private void processStoreProductPrice(ProductViewHolder productViewHolder, SearchResultStore.StoreTopProduct storeTopProduct) {
            // Logged-in users see the yen sign and the price. Others see a fixed text, here
            // without the yen sign that the suggested-goods adapter puts in front.
            if (UserUtil.isLogin()) {
                productViewHolder.tvStoreProductPrice.setText("¥" + storeTopProduct.price);
            } else {
                productViewHolder.tvStoreProductPrice.setText("会员可见");
            }

        }

        class ProductViewHolder {
            public TextView tvStoreProductName;
            public RelativeLayout item_search_result_goods;
            public ImageView ivStoreProductPic;
            public TextView tvStoreProductPrice;
        }
    }

    /**
     * Single-method callback that receives units as a string.
     */
    public interface AddShoppingCarInterface {
        void addSuccess(String units);
    }

    /**
     * For type 1, builds a centered dialog from the simple cart layout, sized x276 by y192, and
     * sets the success or failure image according to isSucess. It then writes the message into
     * tvPopContent and schedules the dialog to close after
     * CenterAlertViewUtil.defaultDissmissTime.
     */
    private void centerShowPopwindow(String string, int type, boolean isSucess) {
        View mView = null;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread, where the delayed dismiss is then posted.
        final Handler mHandler = new Handler();
        switch (type) {
            case 1:
                CenterAlertViewUtil.createView(context, R.layout.item_popupwindow_simple_shopping_car, true);
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x276)
                        , context.getResources().getDimensionPixelOffset(R.dimen.y192));
                mView = CenterAlertViewUtil.getParentView();
                ImageView imageview = (ImageView) mView.findViewById(R.id.goodsAddCar);
                if (isSucess) {
                    imageview.setImageResource(R.drawable.goods_add_shopping_car_true);
                } else {
                    imageview.setImageResource(R.drawable.goods_add_shopping_car_false);
                }
                break;
            default:
                break;
        }

        ((TextView) mView.findViewById(R.id.tvPopContent)).setText(string);
        mHandler.removeCallbacksAndMessages(null);
        // The Runnable closes the dialog through CenterAlertViewUtil once the default delay has
        // passed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

}

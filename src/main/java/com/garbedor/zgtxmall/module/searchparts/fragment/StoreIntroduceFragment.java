/*
 * Shows one store's introduction: a description that collapses to two lines with a toggle, the
 * address, the contact, and a grid of qualification images that open a full-screen swipeable
 * gallery. Store data comes in through setStoreInfo, and the views are filled only in onResume and
 * onHiddenChanged, so the caller must set it before the fragment is shown. Views are bound in
 * onActivityCreated, and both refresh paths rely on that having run. The field iconList is the
 * same list object the grid adapter holds, so refilling the adapter also changes the list that
 * showBigImage reads. flagMore tracks the collapsed or expanded state and is shared by the delayed
 * measuring task and onClick.
 */
package com.garbedor.zgtxmall.module.searchparts.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.view.CommonGridView;
import com.garbedor.zgtxmall.common.view.TouchImageView;
import com.garbedor.zgtxmall.common.widget.EllipsizingTextView;
import com.garbedor.zgtxmall.module.BaseFragment;
import com.garbedor.zgtxmall.network.javabean.StoreResponseEntity;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class StoreIntroduceFragment extends BaseFragment {
    /**
     * Kept across view recreation: onCreateView inflates only when this is null and otherwise
     * returns the same view.
     */
    private View mRootView;
    private static final String ARG_STOREID = "storeId";
    /**
     * Read from the arguments in onCreate; newInstance is what puts it there.
     */
    private String mStoreId;
    /**
     * Null until setStoreInfo is called; while null, onResume and onHiddenChanged leave every view
     * untouched.
     */
    private StoreResponseEntity.StoreEnquiry mStoreEnquiry;
    private LinearLayout ll_commany_introduce;
    private LinearLayout ll_company_qualification;
    private EllipsizingTextView tv_commany_introduce;
    private TextView tv_commany_introduce_more;
    private CommonGridView gv_company_qualification;
    private TextView tv_company_address;
    private TextView tv_contact;
    private IconAdapter iconAdapter;
    /**
     * Number of description lines shown while collapsed; the toggle appears only when the measured
     * text needs more than this, for example 5 lines against 2.
     */
    private final int minLines = 2;
    /**
     * Created with the fragment and used to delay the line measurement by 100 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Passed by reference to IconAdapter, whose setStringList clears and refills this very list;
     * showBigImage reads it to build the gallery pages.
     */
    private List<String> iconList = new ArrayList<>();

    /**
     * Only the store id goes into the arguments bundle, so it is restored on recreation; the store
     * details are not stored there and must be supplied with setStoreInfo.
     */
    public static StoreIntroduceFragment newInstance(String storeId) {
        StoreIntroduceFragment fragment = new StoreIntroduceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STOREID, storeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setStoreInfo(StoreResponseEntity.StoreEnquiry info) {
        mStoreEnquiry = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStoreId = getArguments().getString(ARG_STOREID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_store_introduce, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view lookups must come first, because onResume and the other steps dereference the
        // fields that findViewFromLayout assigns.
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    private void findViewFromLayout() {
        ll_commany_introduce = (LinearLayout) mRootView.findViewById(R.id.ll_commany_introduce);
        ll_company_qualification = (LinearLayout) mRootView.findViewById(R.id.ll_company_qualification);
        tv_commany_introduce = (EllipsizingTextView) mRootView.findViewById(R.id.tv_commany_introduce);
        tv_commany_introduce_more = (TextView) mRootView.findViewById(R.id.tv_commany_introduce_more);
        // The fragment itself handles clicks on the toggle; its onClick checks the view id.
        tv_commany_introduce_more.setOnClickListener(this);
        gv_company_qualification = (CommonGridView) mRootView.findViewById(R.id.gv_company_qualification);
        tv_company_address = (TextView) mRootView.findViewById(R.id.tv_company_address);
        tv_contact = (TextView) mRootView.findViewById(R.id.tv_contact);
        // The grid starts empty because iconList is empty until onResume or onHiddenChanged fills
        // it.
        iconAdapter = new IconAdapter(iconList);
        gv_company_qualification.setAdapter(iconAdapter);
        gv_company_qualification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is passed to VdsAgent first, then handled.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The grid position is the index into iconList, so the gallery opens on the tapped
                // image.
                showBigImage(position);
            }
        });
    }

    /**
     * Builds a full-screen dialog with one pager page and one indicator dot for each entry in
     * iconList. For example, with 3 images and a tap on position 1, the pager opens on the second
     * page and the second dot is selected.
     */
    public void showBigImage(final int position) {
        // Any open dialog is dismissed first, so CenterAlertViewUtil only ever holds the one being
        // built.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(getActivity(), R.layout.item_alert_gallery, false, true);
        CenterAlertViewUtil.setDiaglogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View galleryAlertView = CenterAlertViewUtil.getParentView();
        final ViewPager vpBigPic = (ViewPager) galleryAlertView.findViewById(R.id.vpBigPic);
        ImageView iv_back = (ImageView) galleryAlertView.findViewById(R.id.iv_back);
        LinearLayout indicatorLayout = (LinearLayout) galleryAlertView.findViewById(R.id.layout_viewpager_indicator);
        final TextView tvTitle = (TextView) galleryAlertView.findViewById(R.id.tvTitle);
        final List<View> mImageViews = new ArrayList<View>();

        // 初始化指示View
        final ImageView[] indicators = new ImageView[iconList.size()];
        // Clears the dots left in the layout before one is added for each image.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < iconList.size(); i++) {
            // The page is the whole inflated item view, not only the image inside it; MyAdapter
            // adds these views to the pager.
            View itenView = View.inflate(getActivity(), R.layout.item_quote_expend_image, null);
            TouchImageView imageView = (TouchImageView) itenView.findViewById(R.id.ivQuoteProductPic);
            Picasso.with(getActivity()).load(iconList.get(i)).placeholder(R.drawable.placeholder_figure_icon_n)
                    .error(R.drawable.placeholder_figure_icon_n).into(imageView);
            mImageViews.add(itenView);

            View inDicatorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator,
                    null);
            indicators[i] = (ImageView) inDicatorView.findViewById(R.id.image_indicator);
            indicatorLayout.addView(inDicatorView);
            // Tapping an image closes the gallery.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CenterAlertViewUtil.dimissDiaglog();
                }
            });
        }
        vpBigPic.setAdapter(new MyAdapter(mImageViews));

        // The start page and its dot are set directly, because the page-change listener is
        // attached only afterwards and so does not fire for this first selection.
        vpBigPic.setCurrentItem(position);
        setIndicator(indicators, position);
        vpBigPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is a one-based counter, for example page index 2 of 5 images gives
                // "3/5"; the modulo maps the index into the page count, which equals the list
                // size.
                tvTitle.setText((position % mImageViews.size()) + 1 + "/" + iconList.size());
                setIndicator(indicators, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
    }

    /**
     * Every dot is first reset to the unselected drawable, then only the selected one is marked. A
     * position past the array leaves all dots unselected instead of throwing.
     */
    private void setIndicator(ImageView[] indicators, int selectedPosition) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.banner_pointing_icon_n);
        }
        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setBackgroundResource(R.drawable.banner_pointing_icon_s);
        }
    }

    private void processUIByNet() {
    }

    private void processUI() {
    }

    /**
     * Refreshes every view from mStoreEnquiry. The image list puts the licence picture first and
     * then the other qualifications, so a licence plus 2 others gives 3 cells with the licence at
     * index 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mStoreEnquiry != null) {
            if (TextUtils.isEmpty(mStoreEnquiry.storeDesc)) {
                ll_commany_introduce.setVisibility(View.GONE);
            } else {
                ll_commany_introduce.setVisibility(View.VISIBLE);
                tv_commany_introduce.setText(mStoreEnquiry.storeDesc);
            }
            tv_company_address.setText(mStoreEnquiry.storeAddress);
            tv_contact.setText(mStoreEnquiry.linkMan);
            // This local list shadows the field; setStringList copies its contents into the
            // field's list.
            List<String> iconList = new ArrayList<>();
            if (!TextUtils.isEmpty(mStoreEnquiry.businessLicencePic)) {
                iconList.add(mStoreEnquiry.businessLicencePic);
            }
            if (!CollectionsWrapper.isEmpty(mStoreEnquiry.otherQualifications)) {
                iconList.addAll(mStoreEnquiry.otherQualifications);
            }
            // With no images, the adapter is only notified, and its list is left as it was.
            if (!CollectionsWrapper.isEmpty(iconList)) {
                iconAdapter.setStringList(iconList);
            } else {
                iconAdapter.notifyDataSetChanged();
            }

            // 延迟100ms后再计算行数，决定是否显示“显示更多”
            if (ll_commany_introduce.getVisibility() == View.VISIBLE) {
                // The measuring task always resets the collapsed state: 2 lines, flagMore true and
                // the show-more label. It then shows the toggle only when the working layout of
                // the full description has more than minLines lines.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_commany_introduce.setMaxLines(minLines);
                        tv_commany_introduce.setText(mStoreEnquiry.storeDesc);
                        Layout layout = tv_commany_introduce.createWorkingLayout(mStoreEnquiry.storeDesc);
                        flagMore = true;
                        tv_commany_introduce_more.setText("显示更多");
                        if (layout.getLineCount() > minLines) {
                            tv_commany_introduce_more.setVisibility(View.VISIBLE);
                        } else {
                            tv_commany_introduce_more.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Repeats the onResume refresh for the show and hide case, because showing a hidden fragment
     * does not call onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mStoreEnquiry != null) {
            if (TextUtils.isEmpty(mStoreEnquiry.storeDesc)) {
                ll_commany_introduce.setVisibility(View.GONE);
            } else {
                ll_commany_introduce.setVisibility(View.VISIBLE);
                tv_commany_introduce.setText(mStoreEnquiry.storeDesc);
            }
            tv_company_address.setText(mStoreEnquiry.storeAddress);
            tv_contact.setText(mStoreEnquiry.linkMan);
            List<String> iconList = new ArrayList<>();
            if (!TextUtils.isEmpty(mStoreEnquiry.businessLicencePic)) {
                iconList.add(mStoreEnquiry.businessLicencePic);
            }
            if (!CollectionsWrapper.isEmpty(mStoreEnquiry.otherQualifications)) {
                iconList.addAll(mStoreEnquiry.otherQualifications);
            }
            if (!CollectionsWrapper.isEmpty(iconList)) {
                iconAdapter.setStringList(iconList);
            } else {
                iconAdapter.notifyDataSetChanged();
            }

            if (ll_commany_introduce.getVisibility() == View.VISIBLE) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_commany_introduce.setMaxLines(minLines);
                        tv_commany_introduce.setText(mStoreEnquiry.storeDesc);
                        Layout layout = tv_commany_introduce.createWorkingLayout(mStoreEnquiry.storeDesc);
                        flagMore = true;
                        tv_commany_introduce_more.setText("显示更多");
                        if (layout.getLineCount() > minLines) {
                            tv_commany_introduce_more.setVisibility(View.VISIBLE);
                        } else {
                            tv_commany_introduce_more.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * True means collapsed, so the next tap on the toggle expands the text; false means expanded.
     */
    private boolean flagMore = true;

    /**
     * Only the show-more view is handled. Expanding raises the line limit to the measured line
     * count when it exceeds minLines and switches the label to collapse. Collapsing restores
     * minLines and the show-more label.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_commany_introduce_more:
                if (flagMore) {
                    flagMore = false;
                    Layout layout = tv_commany_introduce.createWorkingLayout(mStoreEnquiry.storeDesc);
                    // 判断返回的行数大于最小值，那么将最大行数设置成当前行数
                    if (layout.getLineCount() > minLines) {
                        tv_commany_introduce.setMaxLines(layout.getLineCount());
                    }
                    tv_commany_introduce.setText(mStoreEnquiry.storeDesc);
                    tv_commany_introduce_more.setText("收起");
                } else {
                    flagMore = true;
                    tv_commany_introduce.setMaxLines(minLines);
                    tv_commany_introduce.setText(mStoreEnquiry.storeDesc);
                    tv_commany_introduce_more.setText("显示更多");
                }
                break;
        }
    }

    /**
     * Grid adapter with one thumbnail cell for each image URL string in the list it was built
     * with.
     */
    class IconAdapter extends BaseAdapter {
        public IconAdapter(List<String> stringList) {
            this.stringList = stringList;
        }

        List<String> stringList;

        @Override
        public int getCount() {
            return stringList.size();
        }

        /**
         * Clears and refills the existing list instead of swapping the reference, so the
         * fragment's iconList sees the new images too.
         */
        public void setStringList(List<String> stringList) {
            this.stringList.clear();
            this.stringList.addAll(stringList);
            notifyDataSetChanged();
        }

        public List<String> getList() {
            return stringList;
        }

        @Override
        public String getItem(int position) {
            return stringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, since the URL strings carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String iconStr = getItem(position);
            ViewHodler viewHodler;
            // Standard holder recycling: lookups are done only when a new cell is inflated and are
            // reused through the view's tag afterwards.
            if (convertView == null) {
                viewHodler = new ViewHodler();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_collection_business_list_item, null);
                viewHodler.imImage = (ImageView) convertView.findViewById(R.id.carOne);
                viewHodler.tvName = (TextView) convertView.findViewById(R.id.carNmaeOne);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }
            // The name text is always hidden, so each cell shows only the image.
            viewHodler.tvName.setVisibility(View.GONE);
            // Loads the URL into the cell, resized to the x80 and y80 dimension values, with the
            // same placeholder shown while loading and on error.
            Picasso.with(getActivity())
                    .load(iconStr)
                    .resize((int) ZgMallApplicationContext.application.getResources().getDimension(R.dimen.x80),
                            (int) ZgMallApplicationContext.application.getResources().getDimension(R.dimen.y80))
                    .placeholder(R.drawable.collection_business_icon)
                    .error(R.drawable.collection_business_icon)
                    .into(viewHodler.imImage);
            return convertView;
        }

        class ViewHodler {
            ImageView imImage;
            TextView tvName;
        }
    }

    /**
     * Pager adapter over views built in advance. Each position maps to a view by modulo list size,
     * and that view is also the page key, matched by identity in isViewFromObject.
     */
    class MyAdapter extends PagerAdapter {
        List<View> mImageViews;

        public MyAdapter(List<View> mImageViews) {
            this.mImageViews = mImageViews;
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position % mImageViews.size() <= mImageViews.size()) {
                ((ViewPager) container).removeView(mImageViews.get(position % mImageViews.size()));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mImageViews.get(position % mImageViews.size()), 0);
            // The returned key is the same view that was just added, so isViewFromObject's
            // identity check matches it.
            return mImageViews.get(position % mImageViews.size());
        }
    }

}

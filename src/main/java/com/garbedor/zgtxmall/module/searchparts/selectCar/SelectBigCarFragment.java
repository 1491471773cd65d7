/*
 * Fetches the master-brand list for car type "1", buckets brands by the uppercase first letter of
 * their converted names, and shows them in a pinned-header list with a letter side bar supplied by
 * the hosting SelectCarActivity. processUIByNet sends the request, and a success with response
 * code 0 goes through procoessData. procoessData first collects and sorts the distinct initials
 * for the side bar (processLetter), then builds and sorts the groups for the adapter (initDatas).
 * A failure, a non-zero code or an empty list swaps the brand list for the pull-to-refresh error
 * view, whose pull-down repeats the same request. Side-bar touches come back through
 * setOnTouchSideList and scroll to the matching section.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.SelectCarAdapter;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.SelectCarDataComparator;
import com.garbedor.zgtxmall.common.util.SelectCarPinyinComparator;
import com.garbedor.zgtxmall.common.view.BusinessListView;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;
import com.garbedor.zgtxmall.network.requestfilter.SearchBrandByCarTypeRequestFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class SelectBigCarFragment extends Fragment implements SelectCarActivity.ISideListBarOnTouch {

    public static final String TAG = "FindBusinessFragment";

    private SearchBrandByCarType byCarType;

    private TextView tvDialog;

    private RelativeLayout mRootView;

    private BusinessListView blListview;

    private SelectCarAdapter bsAdapter;

    private SideListBar slSideListBar;

    /**
     * Brand groups, one per distinct initial, built by group and sorted with dataComparator; the
     * adapter is created over this same list.
     */
    List<BrandGroupContiner> groups;

    private TextView tvNoData;

    private PullToRefreshListView lvError;

    /**
     * Distinct initials gathered by processLetter; they are copied into spells and the list is
     * then set to null.
     */
    private ArrayList<String> letterList;

    /**
     * Sorted initials that refresh hands to the activity's side bar.
     */
    private String[] spells;

    private SelectCarPinyinComparator pinyinComparator;

    private SelectCarDataComparator dataComparator;

    private int typeId = -1;

    /**
     * Set to true each time processUIByNet runs; if it is already true when onCreate runs,
     * onCreate starts the request itself.
     */
    public boolean isload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built here rather than in onCreateView, so the null check there
        // normally finds it already set and only returns it.
        mRootView = (RelativeLayout) android.view.View.inflate(getActivity(), R.layout.fragment_select_car, null);
        findViewFromLayout();
        processUI();
        if (isload) {
            processUIByNet();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fallback inflation and fetch, reached only when mRootView is still null at this point.
        if (mRootView == null) {
            mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_select_car, null);
            findViewFromLayout();
            processUI();
            processUIByNet();
        }

        return mRootView;
    }

    private void findViewFromLayout() {
        blListview = (BusinessListView) (mRootView.findViewById(R.id.blListview));

        // 无数据的提示
        lvError = (PullToRefreshListView) (mRootView.findViewById(R.id.lvError));
        blListview.setVisibility(View.VISIBLE);
    }

    private void initDatas() {
        // After this call byCarType.masterBrands is empty, because group removes every brand it
        // places.
        groups = group(byCarType.masterBrands);
        Collections.sort(groups, dataComparator);
        // listview添加头部
        View HeaderView = getActivity().getLayoutInflater().inflate(R.layout.car_listview_item_header, blListview, false);
        // The header is inflated with blListview as parent for layout params but not attached,
        // then handed to setPinnedHeader.
        blListview.setPinnedHeader(HeaderView);

        // The cast holds because group builds its result as an ArrayList.
        bsAdapter = new SelectCarAdapter((ArrayList<BrandGroupContiner>) groups, getActivity());
        blListview.setAdapter(bsAdapter);
        // The adapter is also the scroll listener, so it receives scroll events from the same list
        // it fills.
        blListview.setOnScrollListener(bsAdapter);
    }

    /**
     * Repeatedly takes the first remaining brand, opens a group keyed by its initial, and moves
     * every later brand with the same initial into that group. The outer loop never advances i, so
     * it ends only when target is empty. For initials A, B, A the result is [A: first, third], [B:
     * second], in order of first appearance; callers sort it afterwards.
     */
    public List<BrandGroupContiner> group(List<SearchBrandByCarType.MasterBrand> target) {
        SearchBrandByCarType.MasterBrand d;
        BrandGroupContiner gc;
        List<BrandGroupContiner> result = new ArrayList<BrandGroupContiner>();
        for (int i = 0; i < target.size();) {
            d = target.get(0);
            target.remove(d);
            gc = new BrandGroupContiner();
            gc.getBrandList().add(d);
            gc.setGroupId(extractChar(d.masterBrandName));
            // j advances only when nothing was removed, because a removal shifts the next brand
            // into index j.
            for (int j = 0; j < target.size();) {
                SearchBrandByCarType.MasterBrand temp = target.get(j);
                if (extractChar(temp.masterBrandName).equals(extractChar(d.masterBrandName))) {
                    gc.getBrandList().add(temp);
                    target.remove(temp);
                } else {
                    j++;
                }
            }
            result.add(gc);
        }
        return result;
    }

    // 常规的链接的处理
    public void processUI() {
        // Both comparators must exist before a response arrives, since processLetter and initDatas
        // sort with them.
        pinyinComparator = new SelectCarPinyinComparator();
        dataComparator = new SelectCarDataComparator();
        pullToFresh();
    }

    /**
     * 初始化 Pulltofresh的属性
     */
    private void pullToFresh() {
        // 设置刷新图片
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            // A failure to load or apply the icon is only logged, and the labels below are still
            // set.
            lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        // 下拉上拉刷新
        lvError.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down repeats the same request; pull-up is left empty.
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    // 上传参数在这里
    public void processUIByNet() {
        isload = true;
        SearchBrandByCarTypeRequestFilter requestFilter = new SearchBrandByCarTypeRequestFilter((BaseParentActivity) getActivity());
        requestFilter.requestBean.paras.carType = "1";
        requestFilter.isNeedEncrypt = false;
        requestFilter.isNeedLoaddingLayout = true;
        requestFilter.isTransparence = true;
        requestFilter.setDebug(false);
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.offerErrorParams(mRootView);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBrandByCarType>() {
            @Override
            public void onSuccess(SearchBrandByCarType responseBean) {
                // respCode is parsed as an integer, so a non-numeric code throws here instead of
                // reaching the default branch.
                switch (Integer.parseInt(responseBean.respCode)) {
                case 0:
                    byCarType = responseBean;
                    procoessData();
                    break;

                default:
                    // Any non-zero code is shown with the same no-network list as a failed
                    // request.
                    blListview.setVisibility(View.GONE);
                    lvError.setVisibility(View.VISIBLE);
                    // Ends the pull-to-refresh state in case this request came from a pull-down.
                    lvError.onRefreshComplete();
                    // 没有网络
                    NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
                    lvError.setAdapter(noDataAdapter);
                    break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int type) {
                blListview.setVisibility(View.GONE);
                lvError.setVisibility(View.VISIBLE);
                lvError.onRefreshComplete();
                // 没有网络
                NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
                lvError.setAdapter(noDataAdapter);
            }
        });
    }

    /**
     * 处理数据
     */
    private void procoessData() {
        // A null or empty brand list gets the same error view as a failed request and stops before
        // the side bar or adapter are touched.
        if (byCarType.masterBrands == null || byCarType.masterBrands.size() == 0) {
            blListview.setVisibility(View.GONE);
            lvError.setVisibility(View.VISIBLE);
            lvError.onRefreshComplete();
            // 没有网络
            NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
            lvError.setAdapter(noDataAdapter);
            return;
        }
        blListview.setVisibility(View.VISIBLE);
        lvError.setVisibility(View.GONE);
        // processLetter must run before initDatas: it reads masterBrands, which group empties
        // inside initDatas.
        processLetter();
        initDatas();
    }

    /**
     * 处理initials，并将所有initials合集
     */
    private void processLetter() {
        letterList = new ArrayList<String>();
        String letter;
        for (int i = 0; i < byCarType.masterBrands.size(); i++) {
            letter = extractChar(byCarType.masterBrands.get(i).masterBrandName);
            // The frequency check keeps only the first occurrence of each initial, so brands
            // starting A, B, A give [A, B] before sorting.
            int count = Collections.frequency(letterList, letter);
            if (count < 1) {
                letterList.add(letter);
            }
        }
        // Here should sort by word's order
        Collections.sort(letterList, pinyinComparator);
        // toArray fills the pre-sized array, so spells keeps the sorted order.
        spells = new String[letterList.size()];
        letterList.toArray(spells);
        letterList = null;// Useless, clear mem
        // refresh pushes spells to the activity's side bar and registers this fragment for
        // side-bar touches.
        refresh();
        ((SelectCarActivity) getActivity()).setISideListOnTouch(this);
    }

    /**
     * Returns the first character of CharacterParser.getSelling(name), uppercased when it is
     * lowercase; for example, a spelling beginning with 'b' yields "B".
     */
    public String extractChar(String name) {
        String extract, spell;
        spell = CharacterParser.getSelling(name);
        if (Character.isLowerCase(spell.charAt(0))) {
            extract = (Character.toString(spell.charAt(0))).toUpperCase();
        } else {
            extract = Character.toString(spell.charAt(0));
        }
        return extract;
    }

    /**
     * 刷新侧边栏字母
     */
    public void refresh() {
        ((SelectCarActivity) getActivity()).setSideBarData(spells);
        ((SelectCarActivity) getActivity()).setISideListOnTouch(this);
    }

    @Override
    public void setOnTouchSideList(String letter) {
        // bsAdapter is null until the first successful load, so touches before that are ignored.
        if (bsAdapter != null) {
            // Only the first character of the touched letter is looked up; -1 means no section
            // starts with it, and nothing scrolls.
            int position = bsAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                final int p = position;
                // setSelection goes through runOnUiThread, so the scroll happens on the UI thread
                // whichever thread delivers the touch.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blListview.setSelection(p);
                        blListview.invalidate();
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle and visibility change is reported to VdsAgent after the framework call.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}

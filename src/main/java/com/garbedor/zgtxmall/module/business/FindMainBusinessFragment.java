/*
 * Shows one category's businesses as a list grouped under first letters, with a pinned header and
 * a side letter bar for jumping to a group. onCreateView inflates the root view once and calls
 * lazyLoad, which, once the view exists and the inherited isVisible flag is set, registers this
 * fragment with the host activity, finds the views and posts initDatas. initDatas fills in missing
 * first letters, sorts the chosen category, then groups it with group() or takes the groups from a
 * static cache keyed by position, and binds the adapter. setClassType must supply the data and
 * position before initDatas runs; clearList empties the cache so the next setClassType rebuilds at
 * once.
 */
package com.garbedor.zgtxmall.module.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.FindMainBusinessAdapter;
import com.garbedor.zgtxmall.common.util.BusinessPinyinComparator;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.view.BusinessListView;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.module.integralmall.IntegarlMallParentFragment;
import com.garbedor.zgtxmall.network.javabean.MainBusiList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindMainBusinessFragment extends IntegarlMallParentFragment implements
        FindMainBusinessActivity.IDeleteList, FindMainBusinessActivity.ISideListBarOnTouch {
    private final String TAG = "FindBusinessFragment";
    private BusinessListView mListView;// 商家列表
    private TextView tvNoData;
    private RelativeLayout mRootView;
    private FindMainBusinessAdapter bsAdapter;
    /**
     * Groups currently shown, either taken from groupBusiness or freshly built by group().
     */
    List<BusinessGroupContiner> groups;
    /**
     * Set only after the root view is inflated; lazyLoad does nothing while this is false.
     */
    private boolean isPrepared = false;
    private ArrayList<MainBusiList.MainBusiness> distributorList;//商家的数据
    /**
     * Index into distributorList of the category to show; it is -1 until setClassType runs and is
     * set back to -1 by clearList, so initDatas needs a valid index set first.
     */
    private int position = -1;
    /**
     * Set by clearList; while true, setClassType rebuilds the list straight away instead of
     * leaving it to lazyLoad.
     */
    private boolean isClear = false;//需要重新加载列表
    //侧边栏排序
    private BusinessPinyinComparator pinyinComparator;
    private SideListBar slSideListBar;//侧边排序
    private TextView tvDialog;//放大的字体
    private String cityId;//当前城市ID
    //以二级标题位置为键 缓存Map<标题位置,商家分组List>
    private static Map<Integer, List<BusinessGroupContiner>> groupBusiness = new HashMap<Integer, List<BusinessGroupContiner>>();

    /**
     * Used only to post initDatas; no messages are sent to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        if (mRootView == null) {// 不会重复加载数据
            mRootView = (RelativeLayout) inflater.inflate(
                    R.layout.fragment_find_business_content, null);
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被add，是则remove
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Takes no arguments; the data arrives later through setClassType.
     */
    public static FindMainBusinessFragment newInstance() {
        FindMainBusinessFragment fb = new FindMainBusinessFragment();
        return fb;
    }

    /**
     * The list is stored as given, and initDatas later writes spell values into its elements and
     * sorts the chosen businessList in place.
     */
    public void setClassType(ArrayList<MainBusiList.MainBusiness> List, int position, String cityId) {
        distributorList = List;
        this.position = position;
        this.cityId = cityId;
        if (isClear) {
            initDatas();
        }
    }

    @Override
    protected void lazyLoad() {
        // Nothing is bound until the view exists and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        ((FindMainBusinessActivity) getActivity()).setDeleteListInterface(this);
        ((FindMainBusinessActivity) getActivity()).setISideListOnTouch(this);
        pinyinComparator = new BusinessPinyinComparator();
        findViewFromLayout();
        // 通过消息队列初始化数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDatas();
            }
        }, 0);
    }

    private void findViewFromLayout() {
        mListView = (BusinessListView) mRootView.findViewById(R.id.pf_listview);
        tvNoData = (TextView) mRootView.findViewById(R.id.tv_no_data);
        mListView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        slSideListBar = (SideListBar) mRootView.findViewById(R.id.sl_sidelistbar);
        tvDialog = (TextView) mRootView.findViewById(R.id.dialog);
        // The side bar shows the letter being touched in tvDialog.
        slSideListBar.setTextView(tvDialog);
    }

    private void initDatas() {
        // Each business with no spell gets one from the first character of
        // CharacterParser.getSelling(name), upper-cased when lower case; a result of "beijing"
        // gives spell "B".
        for (int i = 0; i < distributorList.get(position).businessList.size(); i++) {
            if (distributorList.get(position).businessList.get(i).spell == null
                    || distributorList.get(position).businessList.get(i).spell.trim().equals("")) {
                String firstWord = distributorList.get(position).businessList.get(i).name;
                String spe = CharacterParser.getSelling(firstWord);
                if (Character.isLowerCase(spe.charAt(0))) {
                    distributorList.get(position).businessList.get(i).spell = Character.toString(spe.charAt(0)).toUpperCase();
                } else {
                    distributorList.get(position).businessList.get(i).spell = Character.toString(spe.charAt(0));
                }
                Log.i("initDatas", "" + spe);
            }

        }
        // 根据a-z进行排序源数据
        Collections.sort(distributorList.get(position).businessList, pinyinComparator);
        // The cache is static and keyed by position alone, so it is shared by every instance of
        // this fragment until onDestroy or clearList empties it. On a cache hit the
        // businessList is not regrouped and the cached groups are passed to the
        // existing adapter.
        if (groupBusiness.size() > 0 && groupBusiness.get(position) != null) {
            //Group看看是否从内存中取出，避免二次组装Group
            groups = groupBusiness.get(position);
            if (bsAdapter != null) {//已有适配器时更新数据
                bsAdapter.updateAdapter((ArrayList<BusinessGroupContiner>) groups, cityId);
            }
        } else {
            // group() removes every element from the list it is given, so it is given a copy and
            // the source list keeps its elements for any later pass.
            groups = group(new ArrayList<MainBusiList.MainBusinessdata>(distributorList.get(position).businessList));
            groupBusiness.put(position, groups);
            // The pinned header and a new adapter are set up only when groups are built fresh.
            View HeaderView = getActivity().getLayoutInflater().inflate(R.layout.listview_item_header, mListView, false);
            mListView.setPinnedHeader(HeaderView);
            bsAdapter = new FindMainBusinessAdapter((ArrayList<BusinessGroupContiner>) groups, getActivity(), cityId, position, distributorList.get(position).gtype);
            mListView.setAdapter(bsAdapter);
        }
        // The adapter also serves as the list's scroll listener.
        mListView.setOnScrollListener(bsAdapter);
    }

    /**
     * Builds groups by taking the first remaining element, then moving every later element with
     * the same spell into its group, until the list is empty. Spells A, B, A, C give groups A (2
     * items), B, C in order of first appearance. The outer index stays 0, so the loop runs until
     * target is empty.
     */
    public List<BusinessGroupContiner> group(List<MainBusiList.MainBusinessdata> target) {
        //最终分组结果
        List<BusinessGroupContiner> result = new ArrayList<BusinessGroupContiner>();
        // 每轮取出第一个元素，直到源数据被取空
        for (int i = 0; i < target.size(); ) {
            MainBusiList.MainBusinessdata myBusiness = target.get(0);
            target.remove(myBusiness);//移除第一个
            BusinessGroupContiner gc = new BusinessGroupContiner();//新建分组
            gc.getBusinessList().add(myBusiness);//添加分组第一个元素
            gc.setGroupId(myBusiness.spell);//组ID
            for (int j = 0; j < target.size(); ) {
                MainBusiList.MainBusinessdata _myBusiness = target.get(j);
                // j advances only on a mismatch; a removal shifts the next element into index j,
                // so it must be checked again.
                if (!_myBusiness.spell.equals(myBusiness.spell))
                    j++;
                else {//与开始第一个首字母一样
                    gc.getBusinessList().add(_myBusiness);
                    target.remove(_myBusiness);
                }
            }
            result.add(gc);//添加进汇总
        }
        //返回结果
        return result;
    }

    public void processUI() {

    }

    /**
     * 设置右边触摸监听
     */
    private void addSideBarClick() {
        slSideListBar.setOnTouchingLetterChangedListener(
                new SideListBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(
                            String s) {
                        // 该字母首次出现的位置
                        int position = bsAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            mListView
                                    .setSelection(position);
                        }

                    }
                });
    }

    @Override
    protected void nolazyLoad() {

    }

    private void processUIByNet() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is static, so destroying any instance drops the cached groups for every
        // position.
        if (groupBusiness != null && groupBusiness.size() > 0) {
            groupBusiness.clear();
        }
    }

    @Override
    public void clearList() {
        //清空分组缓存
        if (groupBusiness != null && groupBusiness.size() > 0) {
            // Only acts when something is cached; the next setClassType then rebuilds from the new
            // data.
            isClear = true;
            position = -1;
            groupBusiness.clear();
        }
    }

    @Override
    public void setBusinessList(ArrayList<MainBusiList.MainBusiness> BusinessList) {
        // Replaces the data without rebuilding the list or changing position.
        distributorList = BusinessList;
    }

    @Override
    public void setTextDialog() {

    }

    @Override
    public void setOnTouchSideList(String str) {
        if (bsAdapter != null) {
            // The index is found on the calling thread, and only the selection change is posted to
            // the UI thread.
            final int position = bsAdapter.getPositionForSection(str.charAt(0));
            if (position != -1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(position);
                        mListView.invalidate();
                    }
                });

            }
        }
    }

    /**
     * Holds one group: its first letter as groupId and the businesses sharing it, filled in order
     * by group().
     */
    public class BusinessGroupContiner {

        /**
         * Stays empty until group() sets it to the group's spell.
         */
        private String groupId = "";
        private List<MainBusiList.MainBusinessdata> myBusinessList = new ArrayList<MainBusiList.MainBusinessdata>();

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<MainBusiList.MainBusinessdata> getBusinessList() {
            return myBusinessList;
        }

        public void setMyObjectList(List<MainBusiList.MainBusinessdata> myBusinessList) {
            this.myBusinessList = myBusinessList;
        }
    }

}

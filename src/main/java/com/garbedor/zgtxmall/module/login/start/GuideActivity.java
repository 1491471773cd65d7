/*
 * Shows three introductory pages in a swipeable pager and reports how long the user stays on each
 * one. onCreate records a start timestamp, creates the inflater, finds the views, then builds the
 * pages and attaches a page-change listener. The fields pageStartTime and correntPage are shared
 * between the listener, onDestroy and mob. mob always reports the page being left before the
 * listener resets the timer, so each page's stay is counted once.
 */
package com.garbedor.zgtxmall.module.login.start;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.GuideViewPagerAdapter;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.module.BaseActivity;

import java.util.ArrayList;

/**
 * Description:新特性展示
 */
public class GuideActivity extends BaseActivity
{

    private ViewPager viewPager;
    private ArrayList<View> views;
    private LayoutInflater inflater;
    private ImageView ivGuideOne, ivGuideTwo, ivGuideThree;
    private LinearLayout llGuidePoint;
    //页面开始的时间
    private long pageStartTime;
    /**
     * Index of the page currently being timed. It starts at 0 because the pager opens on its first
     * page, and mob reads it to pick the event name.
     */
    private int correntPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Timing for the first page starts here, before the views are inflated.
        pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // Must run before processUI, because processGuide inflates the pages with the inflater set
        // here.
        getData();
        findViewFromLayout();
        processUI();
    }

    private void getData()
    {
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void getDataFromOtherComponent()
    {

    }

    @Override
    public void findViewFromLayout()
    {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivGuideOne = (ImageView) findViewById(R.id.ivGuideOne);
        ivGuideTwo = (ImageView) findViewById(R.id.ivGuideTwo);
        ivGuideThree = (ImageView) findViewById(R.id.ivGuideThree);
        llGuidePoint = (LinearLayout) findViewById(R.id.llGuidePoint);
    }

    @Override
    public void processUI()
    {
        processGuide();
    }

    private void processGuide()
    {
        views = new ArrayList<View>();
        // 将要分页显示的View装入数组中

        View view1 = inflater.inflate(R.layout.what_new_one, null);
        View view2 = inflater.inflate(R.layout.what_new_two, null);
        View view3 = inflater.inflate(R.layout.what_new_three, null);

        // The order of adding fixes the page indices 0, 1 and 2 that mob's switch maps to event
        // names.
        views.add(view1);
        views.add(view2);
        views.add(view3);

        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(views, this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // mob runs before the timer and index are updated, so it reports the page being
                // left. For example, staying on page 0 from 1000 to 4000 and then swiping reports
                // page 0 with a duration of 3000, and timing for page 1 then restarts.
                mob();
                pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
                correntPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void processUIByNet()
    {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the page still on screen when the activity is destroyed, which no page change
        // would otherwise cover.
        mob();
    }

    public void mob(){
        long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
        // Time spent on correntPage since the last reset, in whatever unit getStringToDate
        // returns.
        long durationTime = pageEndTime - pageStartTime;
        String mobName = null;
        // The cases match the three pages added in processGuide.
        switch (correntPage){
            case 0:
                mobName = "startPage_1stGuide_during";
                break;
            case 1:
                mobName = "startPage_2stGuide_during";
                break;
            case 2:
                mobName = "startPage_3stGuide_during";
                break;
        }
        Log.i("onPageSelected",correntPage+" | "+durationTime);
        // The long duration is narrowed to int before it is sent.
        MobUtil.MobStatistics(this,1,mobName,(int)durationTime);
    }
}

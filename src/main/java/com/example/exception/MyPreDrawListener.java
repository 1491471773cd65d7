/*
 * Places a status overlay (codeTypeObject.view) over part of rootView just before a draw, then
 * records it in the activity's per-filter map. onPreDraw detaches itself, calls showOverideView to
 * size the overlay, stops touches from passing through it, and for an error record with a refresh
 * button wires that button to the filter. showOverideView gets a start/end id pair for the code
 * type from an OverideLayout, resolves the ids by resource name, and turns screen positions into
 * the height and top margin of the shared params. recordOverideParamsInfo then files the overlay
 * as a loading or error view under the filter's class name, and later calls read that record.
 */
package com.example.exception;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.utils.LogcatHelper;

/**
 * 显示异常情况的监听器
 */
public class MyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    //显示异常状态的父布局
    public ViewGroup rootView;

    //使容器的背景是否为透明的
    public boolean isTransparence;

    //异常状态
    public CodeTypeObject codeTypeObject;

    //过滤层
    public BaseRequestFilterLayer filter;

    /**
     * Supplies resources and the package name for id lookups, and owns filterRootView_errorView,
     * the map of overlay records keyed by filter class name.
     */
    public BaseParentActivity activity;

    /**
     * The errorType argument is stored as isTransparence, which only has an effect on loading
     * overlays.
     */
    public MyPreDrawListener(ViewGroup rootView, boolean errorType, CodeTypeObject codeTypeObject, BaseRequestFilterLayer filter, BaseParentActivity activity)
    {
        init(rootView, errorType, codeTypeObject, filter, activity);

    }

    /**
     * Shared by every showOverideView call on this instance: init creates it filling the parent,
     * and the placement branches overwrite height and topMargin in place.
     */
    RelativeLayout.LayoutParams params;

    /**
     * Can be called again to reuse the listener, and it replaces params, which drops the height
     * and margin from an earlier placement.
     */
    public void init(ViewGroup rootView, boolean errorType, CodeTypeObject codeTypeObject, BaseRequestFilterLayer filter, BaseParentActivity activity)
    {
        this.rootView = rootView;
        this.isTransparence = errorType;
        this.codeTypeObject = codeTypeObject;
        this.filter = filter;
        this.activity = activity;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onPreDraw()
    {
        // 监听器走一次就移除掉
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);

        showOverideView(rootView, isTransparence, codeTypeObject, filter);

        //防止显示异常布局时，异常布局下的父级控件的事件响应
        codeTypeObject.view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        // Read after showOverideView so that a record it just stored is seen; the button is wired
        // only for a record in error state whose code type has a refresh button.
        BaseParentActivity.OverideParams overideParams = activity.filterRootView_errorView.get(filter.getClass().getName());
        if(overideParams!=null && overideParams.errorState){
            if(codeTypeObject.haveRefreshButton)
            refresh(filter);
        }


        // Returning false cancels the current drawing pass.
        return false;
    }

    /**
     * Places nothing if the request is already done, if an error is shown and this is not a
     * loading overlay, or if a loading overlay is shown and this is one. A loading overlay over an
     * existing error removes that error first.
     */
    public void showOverideView(ViewGroup rootView, boolean isTransparence, CodeTypeObject codeTypeObject, BaseRequestFilterLayer filter)
    {
        if(filter.requestDone) return;
        BaseParentActivity.OverideParams oldOverideParams = activity.filterRootView_errorView.get(filter.getClass().getName());
        if(oldOverideParams!=null){
            if (!codeTypeObject.shortShowView && oldOverideParams.errorState) {
                return;
            }else
            if (codeTypeObject.shortShowView && oldOverideParams.errorState) {
                oldOverideParams.removeErrorView();
            }else
            if(codeTypeObject.shortShowView && oldOverideParams.loadingViewState){//页面只显示一次  loading
                return;
            }
        }

        // A null pair means there is no OverideLayout or no mapping for this code type, so nothing
        // is placed or recorded.
        String ids[] = getIdChar();

        if (ids == null)
        {
            return;
        }

        // With both ids "0", params keep their current values, which right after init fill the
        // whole parent.
        if (ids[0].equals("0") && ids[1].equals("0"))
        {
            codeTypeObject.view.setLayoutParams(params);
            if (codeTypeObject.shortShowView && isTransparence)
            {
                codeTypeObject.view.setBackgroundColor(Color.TRANSPARENT);
            }
           recordOverideParamsInfo(oldOverideParams);
            return;
        }
        
        // getIdentifier returns 0 for a name with no matching resource.
        int startId = activity.getResources().getIdentifier(ids[0], "id", activity.getPackageName());
        int endId = activity.getResources().getIdentifier(ids[1], "id", activity.getPackageName());
        
        if (startId == 0)
        {
            return;
        }
        int startLocation[] = getLocationOnScreen(startId);
        View startView = rootView.findViewById(startId);
        
        if (startView == null)
        {
            return;
        }
        
        int startViewHeight = startView.getMeasuredHeight();
        
        // End id "0" runs the overlay from the bottom of the start view to the bottom of rootView.
        // Example: rootView top at 100 and 1000 tall, start view top at 300 and 50 tall, gives
        // height 100 + 1000 - 350 = 750 and topMargin 350 - 100 = 250.
        if (ids[1].equals("0"))
        {
            int parentLocation[] = new int[2];
            rootView.getLocationOnScreen(parentLocation);
            int parentHeight = rootView.getMeasuredHeight();

            params.height = parentLocation[1] + parentHeight - (startLocation[1] + startViewHeight);

            // The margin, like the height, uses screen positions, taken relative to the top of
            // rootView.
            params.topMargin = startLocation[1] + startViewHeight - parentLocation[1];
            
            codeTypeObject.view.setLayoutParams(params);
            if (codeTypeObject.shortShowView && isTransparence)
            {
                codeTypeObject.view.setBackgroundColor(Color.TRANSPARENT);
            }
            recordOverideParamsInfo(oldOverideParams);
        }
        else if (endId != 0)
        {
            // Spans from the start view's bottom to the end view's top, e.g. end top 800 and start
            // bottom 350 gives height 450; the margin uses getTop, which is relative to the start
            // view's own parent.
            int endLocation[] = getLocationOnScreen(endId);
            if (endLocation == null)
            {
                return;
            }
            params.height = endLocation[1] - (startLocation[1] + startViewHeight);
            params.topMargin = startView.getTop() + startViewHeight;
            
            codeTypeObject.view.setLayoutParams(params);
            if (codeTypeObject.shortShowView && isTransparence)
            {
                codeTypeObject.view.setBackgroundColor(Color.TRANSPARENT);
            }
            recordOverideParamsInfo(oldOverideParams);
        }
        else
        {
            // An end name that resolves to no resource leaves the overlay unplaced and unrecorded.
            return;
        }
    }

    /**
     * Reuses this filter's existing record or creates one through the activity, because
     * OverideParams is an inner class of it. Keying by class name means filters of the same class
     * share one record.
     */
    public void recordOverideParamsInfo(BaseParentActivity.OverideParams oldOverideParams){
        BaseParentActivity.OverideParams overideParams = oldOverideParams==null?activity.new OverideParams():oldOverideParams;
        overideParams.filter = filter;
        overideParams.rootView = rootView;
        if(codeTypeObject.shortShowView) {
            overideParams.addLoadingView(codeTypeObject.view);
        }else{
            overideParams.addErrorView(codeTypeObject.view);
        }

        activity.filterRootView_errorView.put(filter.getClass().getName(),overideParams);
    }
    
    /**
     * 显示错误页面返回按钮的点击事件
     */
    public void refresh(final BaseRequestFilterLayer filter){
        // The button is looked up inside the overlay, not in rootView; if it is missing, the error
        // is logged and no handler is set.
        View view = codeTypeObject.view.findViewById(codeTypeObject.buttonId);
        if(view==null){
            LogcatHelper.showError("在ProcessCodeType中看下错误页面的button id 是不是写错了");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                filter.errorRefresh();
            }
        });
        
    }
    
    /**
     * 找到id
     */
    public String[] getIdChar()
    {
        String ids[] = null;
        
        // If the app defines no id with this name, ids stays null.
        int overiderLayoutId = activity.getResources().getIdentifier("ol_overideLayout", "id", activity.getPackageName());
        
        if (overiderLayoutId != 0)
        {
            // This assumes a view with this id is an OverideLayout under rootView; if it is
            // missing, there is nothing to place.
            OverideLayout overideLayout = ((OverideLayout)rootView.findViewById(overiderLayoutId));
            if (overideLayout == null)
            {
                return null;
            }
            // Keyed by code type, so each status has its own start and end view names.
            OverideLayout.IdMap idMap = overideLayout.idHashMap.get(codeTypeObject.codeType);
            
            if (idMap != null)
            {
                
                String idStartChar = idMap.startId;
                String idEndChar = idMap.endId;
                ids = new String[] {idStartChar, idEndChar};
            }
        }
        return ids;
    }
    
    /**
     * 获取控件的位置
     */
    public int[] getLocationOnScreen(int resId)
    {
        // Searches only under rootView and returns null when the id is not found there; otherwise
        // it returns x and y in screen pixels.
        View view = rootView.findViewById(resId);
        if (view == null)
        {
            return null;
        }
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
    
}

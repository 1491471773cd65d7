/*
 * An abstract activity base that lays loading and error overlay views over a root ViewGroup on
 * behalf of a request filter layer, and tracks each overlay in a map keyed by the filter's class
 * name. addOverideLayout either waits for a pre-draw pass when the root has not been measured yet,
 * or runs the listener at once. The listener sizes the overlay from start and end ids found in an
 * OverideLayout inside the root, attaches it and records it in filterRootView_errorView. The
 * remove methods look up that map by the same key to detach views. onDestroy tells observers to
 * interrupt requests tagged with the activity's class name.
 */
package com.example;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.example.exception.CodeTypeObject;
import com.example.exception.OverideLayout;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.observer.InterruptObserverManager;
import com.example.utils.LogcatHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

public abstract class BaseParentActivity  extends FragmentActivity{
     /**
      * Static, so it is shared by every activity instance; addOverideLayout sets it to true
      * whenever it gets a non-null root.
      */
     public   static boolean isLoading=false;
	 /**
	  * One listener is reused: it is built on first use, and later calls re-initialize it through
	  * init.
	  */
	 public  MyPreDrawListener myPreDrawListener;//执行添加错误页面
     /**
      * Static and overwritten by removeLoadingLayout(filter) and removeErrorLayout, so it holds
      * whichever entry was looked up last across all instances.
      */
     public static   OverideParams errorParams;
     /**
      * Filters of the same class share one entry, since the key is filter.getClass().getName().
      */
     public  HashMap<String,OverideParams>filterRootView_errorView=new HashMap<>();//记录所有的errorView,便于快速査询

     /**
     *  添加错误视图
     * @param rootView
     * @param isTransparence
     * @param codeTypeObject
     * @param filter
     */
     public void addOverideLayout(ViewGroup rootView,boolean isTransparence,CodeTypeObject codeTypeObject,BaseRequestFilterLayer filter){

             // A null root makes the call a no-op, and isLoading is left unchanged.
             if(rootView!=null){
                      isLoading=true;

                   // A measured height of 0 means layout has not run yet, so on-screen positions
                   // would be meaningless. The work is deferred to the next pre-draw, and a fresh
                   // listener replaces myPreDrawListener each time.
                   if(rootView.getMeasuredHeight()==0){//如果是首次加载，页面未绘制完成
                       Log.d("b","如果是首次加载，页面未绘制完成");
                       myPreDrawListener=new MyPreDrawListener(rootView, isTransparence, codeTypeObject, filter,BaseParentActivity.this);
                       rootView.getViewTreeObserver().addOnPreDrawListener(myPreDrawListener);
                   }else{//如果是非首次加载
                       Log.d("b","如果是非首次加载");
                       if(myPreDrawListener==null){
                           myPreDrawListener=new MyPreDrawListener(rootView, isTransparence, codeTypeObject, filter,BaseParentActivity.this);
                       }
                       // init overwrites every field with the new arguments before onPreDraw is
                       // called directly, because no pending draw would trigger it.
                       myPreDrawListener.init(rootView, isTransparence, codeTypeObject, filter,BaseParentActivity.this);
                       myPreDrawListener.onPreDraw();
                   }
             }
     }

    //添加错误页面
   class MyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        public ViewGroup rootView;
        public boolean isTransparence;//遮罩背景是否透明
        public CodeTypeObject codeTypeObject;
        public BaseRequestFilterLayer filter;
        /**
         * Recreated as MATCH_PARENT by MATCH_PARENT in every init; partial overlays then overwrite
         * its height and topMargin.
         */
        RelativeLayout.LayoutParams params;
        public BaseParentActivity activity;

        public MyPreDrawListener(ViewGroup rootView,boolean isTransparence,CodeTypeObject codeTypeObject,BaseRequestFilterLayer filter,BaseParentActivity activity){
            init(rootView,isTransparence,codeTypeObject,filter,activity);
        }

            @Override
            public boolean onPreDraw() {

                // The listener removes itself so each registration shows the overlay only once.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);

                showOverideView(rootView, isTransparence, codeTypeObject, filter);

                //拦截错误页面触摸事件
                codeTypeObject.view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v,MotionEvent event) {
                        // Consuming every touch stops views under the overlay from receiving
                        // input.
                        return true;
                    }
                });

                // The lookup runs after showOverideView, so it sees any entry that
                // recordOverideParamsInfo has just stored.
                OverideParams params= activity.filterRootView_errorView.get(filter.getClass().getName());

                if (params != null) { //如果错误页面在显示状态
                    // The refresh button is wired only while an error view is showing and the code
                    // type declares a button.
                    if(params.errorState==true&&codeTypeObject.haveRefreshButton) {

                        refresh(filter);//需要监听刷新事件

                    }
                }
                // Returning false cancels the current drawing pass.
                return false;
            }

        /**
         * The errorType argument is stored as isTransparence.
         */
        public void init( ViewGroup rootView,boolean errorType,CodeTypeObject codeTypeObject,BaseRequestFilterLayer filter,BaseParentActivity activity){
                this.rootView=rootView;
                isTransparence=errorType;
                this.codeTypeObject=codeTypeObject;
                this.filter=filter;
                this.activity=activity;
                params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        }

       /**
        * 显示重写之后的视图
        */
       public  void showOverideView(ViewGroup rootView,boolean isTransparence,CodeTypeObject codeTypeObject, BaseRequestFilterLayer filter) {

           // Once the filter's requestDone is true, nothing is shown.
           if (!filter.requestDone) {//只提供一个接口的一次错误回调

           OverideParams tempOverideParams = activity.filterRootView_errorView.get(filter.getClass().getName());

           if (tempOverideParams != null) {
               // If an error view is already up, a second error view is skipped. A loading view
               // replaces a showing error view. A loading view that is already showing blocks
               // another.
               if (!codeTypeObject.shortShowView && tempOverideParams.errorState == true) {//当前已经加载了error页面
                   return;
               } else if (codeTypeObject.shortShowView && tempOverideParams.errorState == true) {
                   tempOverideParams.removeErrorView();
               } else if (codeTypeObject.shortShowView && tempOverideParams.loadingViewState == true) {
                   return;
               }
           }
           // A null result, meaning no OverideLayout id or no mapping for this codeType, shows
           // nothing.
           String[] idChar = getIdChar();
           if (idChar != null) {
               // Start and end ids both "0" mean the overlay covers the whole root with
               // MATCH_PARENT params.
               if(idChar[0].equals("0")&&idChar[1].equals("0")){//全屏遮罩
                   codeTypeObject.view.setLayoutParams(params);
                   // Transparency applies only to loading views; error views keep their own
                   // background.
                   if(codeTypeObject.shortShowView&&isTransparence){
                       codeTypeObject.view.setBackgroundColor(Color.TRANSPARENT);
                   }
                   recordOverideParamsInfo(tempOverideParams);
               }else{
                   int temp = 0;
                   // getIdentifier returns 0 for an unknown name, and that skips positioning
                   // entirely.
                   int id1 = activity.getResources().getIdentifier(idChar[0], "id", activity.getPackageName());
                   int id2 = activity.getResources().getIdentifier(idChar[1], "id", activity.getPackageName());

                   if (id1 != 0) {
                       // This uses the same id lookup as v1, so it is non-null whenever v1 is.
                       int[] id1Location = getLocationOnScreen(id1);
                       View v1;
                       v1 = rootView.findViewById(id1);
                       if (v1 != null) {
                           int[] rootViewLocation = new int[2];
                           rootView.getLocationOnScreen(rootViewLocation);
                           // The overlay runs from the bottom of the start view to the bottom of
                           // the root. Example: root at y=100 with height 1000, start view at
                           // y=200 with height 50, gives height 100+1000-250=850 and topMargin
                           // 150, which ends at 1000.
                           if (idChar[1].equals("0")) {//只遮盖到底部

                               int rootviewHeight = rootView.getMeasuredHeight();
                               temp = rootViewLocation[1] + rootviewHeight - (id1Location[1] + v1.getMeasuredHeight());
                               params.height = temp;
                               // The top margin, like the height, uses screen positions, taken
                               // relative to the top of the root.
                               params.topMargin = id1Location[1] + v1.getMeasuredHeight() - rootViewLocation[1];
                               codeTypeObject.view.setLayoutParams(params);
                           if(codeTypeObject.shortShowView&&isTransparence){
                               codeTypeObject.view.setBackgroundColor(Color.TRANSPARENT);
                           }
                               recordOverideParamsInfo(tempOverideParams);
                           } else if(id2 != 0) {//只遮盖顶部和底部之间的部分
                               int[] id2Location = getLocationOnScreen(id2);
                               // If the end view is not under rootView, nothing is shown.
                               if (id2Location != null) {
                                   temp = id2Location[1] - (id1Location[1] + v1.getMeasuredHeight());
                                   params.height = temp;
                                   params.topMargin = id1Location[1] + v1.getMeasuredHeight() - rootViewLocation[1];
                                   codeTypeObject.view. setLayoutParams(params);
                                   if(codeTypeObject.shortShowView&&isTransparence){
                                       codeTypeObject.view.setBackgroundColor(Color.TRANSPARENT);
                                   }
                                   recordOverideParamsInfo(tempOverideParams);
                               }
                           }
                       }

                   }
               }
           }
       }
       }

       /**
        *记录错误页面信息
        * @param overideParams
        */
       public   void  recordOverideParamsInfo(OverideParams overideParams){

           // OverideParams is an inner class of the activity, so a new one is created through
           // activity.new on the first record.
           if(overideParams==null){ overideParams= activity.new OverideParams(); }
           overideParams.filter=filter;
           overideParams.rootView=rootView;

           // shortShowView chooses the loading slot; otherwise the view goes into the error slot.
           if(codeTypeObject.shortShowView){
               overideParams.addLoadingView(codeTypeObject.view);
           }else{
               overideParams.addErrorView(codeTypeObject.view);
           }
           // Any earlier entry for the same filter class name is replaced.
           activity.filterRootView_errorView.put(filter.getClass().getName(),overideParams);
           Log.d("b", "filterRootView_errorView is put.......");
       }

       /**
        * 刷新按钮事件
        */
       public    void refresh(final BaseRequestFilterLayer filter) {
           // The button is searched only inside the overlay view.
           View button = codeTypeObject.view.findViewById(codeTypeObject.buttonId);
           if (button == null) {
               // A missing button is only logged, and no click handler is set.
               LogcatHelper.showError("在ProcessCodeType中看下错误页面的button id 是不是写错了");
           }else {
               // Each call replaces the button's previous click listener.
               button.setOnClickListener(new View.OnClickListener() {
                   @Override
                   @Instrumented
                   public void onClick(View v) {
                       VdsAgent.onClick(this, v);
                       filter.errorRefresh();
                   }
               });
           }
       }

       /**
        * 获得id
        * @return
        */
       public  String[] getIdChar(){
           String[] strings = null;
           // This resolves the id named "ol_overideLayout"; if it is absent, the method returns
           // null.
           int overideResult = activity.getResources().getIdentifier(
                   "ol_overideLayout", "id", activity.getPackageName());
           if (overideResult != 0) {
               // If the root lacks this view, the lookup below throws, and the catch turns that
               // into a null idMap.
               OverideLayout overideLayout = (OverideLayout) rootView.findViewById(overideResult);

                   OverideLayout.IdMap idMap;
                   try{
                       idMap = overideLayout.idHashMap.get(codeTypeObject.codeType);
                   }catch (Exception e){
                       e.printStackTrace();
                       idMap = null;
                       Log.e("网络请求loading警告","跟布局未添置顶布局，这里会出错");
                   }
                   if (idMap != null) {
                       String startId = idMap.startId;
                       String endId = idMap.endId;
                       // The result is ordered [start, end]; callers treat "0" as no bound.
                       strings = new String[]{startId, endId};
                   }
               }
           return strings;
       }

       /**
        * 获取控件在屏幕上的坐标，找不到控件时返回null
        * @param viewId
        * @return
        */
       public  int[] getLocationOnScreen(int viewId) {
           // The search is limited to views under rootView.
           View view = rootView.findViewById(viewId);
           int[] locations = null;
           if (view != null) {
               locations = new int[2];
               view.getLocationOnScreen(locations);
           }
           return locations;
       }
   }

    /**
     * 视图实体类
     */
    public class OverideParams{
        public View loadingView;
        private   View errorView;
        public OverideParams(){}
        public boolean errorState=false;
        public boolean loadingViewState=false;
        public BaseRequestFilterLayer filter;//当前接口
        public ViewGroup rootView;//绘图界面

         /**
          * Only the view is detached and the flag cleared; errorView itself stays referenced.
          */
         public void removeErrorView(){
            if(errorView!=null){
               rootView.removeView(errorView);
               errorState=false;
           }
         }

         /**
          * The view is stored even when null, but it is attached and errorState set only for a
          * non-null view.
          */
         public void addErrorView(View view){
             this.errorView=view;
             if(errorView!=null){
                 // The view is detached from rootView first, since addView rejects a view that
                 // already has a parent.
                 if(errorView.getParent()!=null) {
                       rootView.removeView(errorView);
                 }
                 // Added as the last child, so it draws over the earlier children.
                 rootView.addView(view);
                 this.errorState=true;
             }
         }

         public void removeLoadingView(){
             if(loadingView!=null){
                 rootView.removeView(loadingView);
                 loadingViewState=false;
             }
         }

         /**
          * Mirrors addErrorView for the loading slot and loadingViewState.
          */
         public void addLoadingView(View view){
             this.loadingView=view;
             if(loadingView!=null){
                 if(loadingView.getParent()!=null){
                     rootView.removeView(loadingView);
                 }
                 rootView.addView(view);
                 loadingViewState=true;
             }
         }
    }

    public  void showToast(Context context, View view,int millisecond) {}

     /**
      * Unlike the String overload, this one also stores the looked-up entry in static errorParams.
      */
     public void removeLoadingLayout(BaseRequestFilterLayer filter) {

         errorParams = filterRootView_errorView.get(filter.getClass().getName());
         if(errorParams!=null){
              if(errorParams.loadingViewState==true)
              errorParams.removeLoadingView();
             }
     }

     /**
      * The name must match filter.getClass().getName() to find the entry.
      */
     public void removeLoadingLayout(String filterName) {

         OverideParams errorParams = filterRootView_errorView.get(filterName);
         if(errorParams!=null){
             if(errorParams.loadingViewState==true)
                 errorParams.removeLoadingView();
         }
     }

     public void removeErrorLayout(BaseRequestFilterLayer filter) {
         errorParams = filterRootView_errorView.get(filter.getClass().getName());
         if(errorParams!=null){
             if(errorParams.errorState==true)
                 errorParams.removeErrorView();
         }
     }

    public abstract void netFailed(Exception e, String url, String filterLayerTag);
     /**
      * activity销毁，中断请求
      */
     @Override
     protected void onDestroy() {
         super.onDestroy();
         // Runs after the super call, and uses the concrete subclass name as the tag.
         InterruptObserverManager.getInstance().notifyObserver2InterruptRequestByTag(this.getClass().getName());
     }

     @Override
     protected void onUserLeaveHint() {
         Log.d("监听home","onUserLeaveHint");
         super.onUserLeaveHint();
     }

     @Override
     protected void onSaveInstanceState(Bundle outState) {
         Log.d("监听onSaveInstanceState","onSaveInstanceState");
         super.onSaveInstanceState(outState);
     }


 }

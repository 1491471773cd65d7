/*
 * Shows a product's image-and-text detail as a web page in a CustWebView. goodsSkuId and
 * distributorId come from the arguments, which the parent fragment sets, and are appended as query
 * parameters to the address from EntryPageName.getURL(109). The lifecycle order matters. onCreate
 * reads the arguments, onCreateView inflates the layout, and onViewCreated configures and loads
 * the WebView. onDestroy clears the WebView's cache, form data and history and then destroys it.
 * The class also holds a helper that shows a timed centred popup and a builder for a ProductImage
 * request.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.httputil.EntryPageName;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustWebView;
import com.garbedor.zgtxmall.network.javabean.ProductImage;
import com.garbedor.zgtxmall.network.requestfilter.ProductImageRequestFilter;

@Instrumented
public class GoodsImageTextDetailFragment extends Fragment {

    protected View rootView;
    private String goodsSkuId;
    private String distributorId;
    private String goodsUrl;

    private boolean isPrepared;


    /**
     * Handler() binds to the Looper of the thread that creates the fragment; it schedules the
     * popup's delayed dismissal.
     */
    Handler mHandler = new Handler();

    protected CustWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; getArguments() returning null would throw
        // NullPointerException here.
        goodsSkuId = getArguments().getString("goodsSkuId");
        distributorId = getArguments().getString("distributorId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_image_text_detali, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the rootView field, which is the same view onCreateView returned.
        initView(rootView);
    }

    /**
     * 居中显示弹窗
     */
    @SuppressWarnings("deprecation")
    private void centerShowPopwindow(String content) {
        // 创建视图
        CenterAlertViewUtil.createView(getActivity(),
                R.layout.item_popupwindow_simple, true);
        // 设置尺寸
        CenterAlertViewUtil.setDiaglogSize(getActivity().getResources()
                .getDimensionPixelOffset(R.dimen.x500), getActivity()
                .getResources().getDimensionPixelOffset(R.dimen.y120));
        // 获取到视图
        View parentView = CenterAlertViewUtil.getParentView();
        // The popup layout must contain tvPopContent, or setText below throws
        // NullPointerException.
        TextView tvPopContent = (TextView) parentView
                .findViewById(R.id.tvPopContent);
        // 设置内容
        tvPopContent.setText(content);
        // 延时消失
        mHandler.removeCallbacksAndMessages(null);
        // Pending callbacks were removed just above, so repeated calls restart the timer; the
        // popup closes defaultDissmissTime milliseconds after the latest call.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // 关闭弹窗
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * 初始化控件
     */
    private void initView(View rootView) {
        // Valid only after onCreateView has inflated rootView; every later webView use, including
        // in onDestroy, depends on this assignment.
        webView = (CustWebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Scripts on the loaded page can run and may open new windows without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);

        // Values are concatenated without URL encoding, and a null becomes the text "null"; for
        // example goodsSkuId "123" and distributorId "45" give base +
        // "?goodsSkuId=123&distributorId=45".
        String url = EntryPageName.getURL(109) + "?goodsSkuId=" + goodsSkuId + "&distributorId=" + distributorId;

        Log.d("BBBBB", url);
        webView.loadUrl(url);
    }

    /**
     * 商品详情图片
     */
    private void procressUIByNet() {
        // The host activity must be a BaseParentActivity, otherwise this cast throws
        // ClassCastException.
        ProductImageRequestFilter requestFilter = new ProductImageRequestFilter(
                (BaseParentActivity) getActivity());
        requestFilter.requestBean.paras.goodsSkuId = goodsSkuId;
        // Error layouts are placed into rootView, so the fragment's view must already exist.
        requestFilter.offerErrorParams((ViewGroup) rootView);
        requestFilter.isNeedLoaddingLayout = true;
        requestFilter.isTransparence = true;
        requestFilter.isNeedEncrypt = false;
        // The request bean is handed over only after goodsSkuId has been set on it.
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.setDebug(false);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductImage>() {

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedCode) {

            }

            @Override
            public void onSuccess(ProductImage result) {
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initView ran, since webView is assigned nowhere else.
        webView.clearCache(true);
        // 清除自动完成填充的表单数据
        webView.clearFormData();
        webView.clearHistory();
        webView.clearView();
        webView.clearDisappearingChildren();
        // destroy() comes last; after it the WebView must not be touched again.
        webView.destroy();
        Log.e("goodsImageTextFragment", "onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

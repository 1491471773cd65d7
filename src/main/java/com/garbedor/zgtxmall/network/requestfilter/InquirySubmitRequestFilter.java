/*
 * Owns one inquiry request bean whose paras block is created up front, and sets the inherited
 * request method and entry page values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquirySubmitRequestBean;

public class InquirySubmitRequestFilter extends BaseRequestFilterLayer {

  public InquirySubmitRequestBean inquirySubmitRequestBean =
      new InquirySubmitRequestBean();

  public InquirySubmitRequestFilter(BaseParentActivity context) {
    super(context);
    // Without this, paras stays null and filling goodsList would throw NullPointerException.
    inquirySubmitRequestBean.paras = inquirySubmitRequestBean.new Paras();
    makeRequestParams.requestMethod = 2;
    makeRequestParams.entryPageName = "64";
  }
}

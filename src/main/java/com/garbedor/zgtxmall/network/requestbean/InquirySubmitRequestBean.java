/*
 * Shapes an inquiry submission: a paras block with goods, car models, scope and contact number,
 * each good carrying name, quantity text, comment, voice fields and image URL pairs.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.util.List;

public class InquirySubmitRequestBean extends BaseRequestBean {

  public Paras paras;

  /**
   * Paras is non-static, so an instance needs an enclosing bean, as in bean.new Paras().
   */
  public class Paras {
    public List<InquiryGood> goodsList;
    public String carModels;
    public String scope;
    public String contactNum;
  }

  public static class InquiryGood {
    public String goodsName;
    public String goodsNum;
    public String comment;
    public String voiceTime;
    public String voiceFile;
    public List<ImageUrl> picUrls;
  }

  public static class ImageUrl {
    public String sPicUrl;
    public String nPicUrl;
  }

}

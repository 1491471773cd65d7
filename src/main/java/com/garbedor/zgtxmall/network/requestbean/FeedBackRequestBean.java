/*
 * Request holder for user feedback, carrying the feedback type, the login account and the text,
 * all strings that stay null unless set.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:意见反馈
 * <p/>
 */
public class FeedBackRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        /**
         * 反馈类型
         */
        public String feedbackType;

        /**
         * 登陆账号(手机号)
         */
        public String loginAccount;

        /**
         * 反馈内容
         */
        public String feedbackContent;

    }
}

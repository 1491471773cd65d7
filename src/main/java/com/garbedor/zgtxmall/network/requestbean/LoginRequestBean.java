package com.garbedor.zgtxmall.network.requestbean;

/**
 * <p>
 * description:登录请求体
 * <p/>
 */
public class LoginRequestBean {

    /**
     * This bean does not extend BaseRequestBean, so it carries only paras.
     */
    public Paras paras;

    /**
     * All three fields are Strings and start null.
     */
    public class Paras {

        //用户名，手机号
        public String loginName;
        //密码
        public String password;
        /******是否加密 1：加密，其他：不加密(测试时传666)******/
        public String encKey;
    }

}

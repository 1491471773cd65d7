package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 登录
 * respCode 1登录成功;2登录失败，用户不存在;3密码错误;4账号被禁用
 */

public class Login {
    /**
     * Unlike most beans here, respCode is an int: 1 is success; 2, 3 and 4 are the failures listed
     * above.
     */
    public int respCode;
    public String message;
    public String tokenId; // 用户Token,登录成功自动登录返回
    public String contact; // 姓名
    public String mobile; // 手机号码
    public String avatorUrl; // 头像地址
    public String nickname; // 昵称
    public String contactNum; // 固定电话
    public String provinceId; // 省份ID
    public String provinceName; // 省份名字
    public String cityId; // 城市ID
    public String cityName; // 城市名字
    public String districtId; // 区县ID
    public String districtName; // 区县名字
    /**
     * A primitive int, so a missing value reads as 0.
     */
    public int viewStatus; // 在引导页，用户是否是首次
    /**
     * "YES" shows the inquiry feature and "NO" hides it.
     */
    public String isShowInquiry; // 是否显示询价功能 YES为显示 NO为不显示
}

package com.garbedor.zgtxmall.module.mine;

/**
 * 安全验证码, the name the older safety screens (SafeActivity, NewPassWordActivity) use for the step
 * that sends an SMS code to the user's mobile and checks it before a new password is set: the same
 * screen as SafetyManageGetVetifyCodeActivity.
 */
public class SafetyCaptchaActivity extends SafetyManageGetVetifyCodeActivity {
}

package com.garbedor.zgtxmall.module.login;

/**
 * 新特性展示, as the older splash (module/login/StartAPPActivity) names it: the same guide pages as
 * the one the current splash opens, module.login.start.GuideActivity.
 */
public class GuideActivity extends com.garbedor.zgtxmall.module.login.start.GuideActivity {
}

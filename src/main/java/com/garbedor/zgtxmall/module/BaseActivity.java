package com.garbedor.zgtxmall.module;

/**
 * 使用网络请求的Activity: the base of the screens that load their data through the request filters
 * (com.example.httputil). It does what BaseNoNetActivity does (crash handler, jump list, hiding the
 * soft keyboard, page statistics, reporting timeouts in netFailed) and adds the step that asks the
 * network for the screen's data.
 */
public abstract class BaseActivity extends BaseNoNetActivity {

    /**
     * 通过网络处理UI: sends the screen's requests and fills the UI from their results
     */
    public abstract void processUIByNet();
}

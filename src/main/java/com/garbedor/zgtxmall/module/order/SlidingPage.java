package com.garbedor.zgtxmall.module.order;

/**
 * The swipe-right-to-close screen (common.view.SlidingPage) under the name the order screens use.
 */
public abstract class SlidingPage extends com.garbedor.zgtxmall.common.view.SlidingPage {
}

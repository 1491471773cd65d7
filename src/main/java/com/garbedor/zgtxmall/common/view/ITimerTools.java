/*
 * Single-method callback whose setResult receives a boolean end flag from its caller.
 */
package com.garbedor.zgtxmall.common.view;

public interface ITimerTools {

	void setResult(boolean isEnd);
}

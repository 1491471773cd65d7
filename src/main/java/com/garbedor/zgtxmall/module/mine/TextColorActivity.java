/*
 * Screen that exercises the countdown button. Each tap resets any running countdown, sets colours,
 * suffix text and backgrounds for the ticking and standby states, then starts a new countdown.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.LocationClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.view.countdowntimer.TimerToolsButton;

public class TextColorActivity extends Activity {

	private LocationClient locationClient;
	private TimerToolsButton timer_Button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_color);

		locationClient = new LocationClient(this);
		timer_Button = (TimerToolsButton) findViewById(R.id.Timer_Button);
		// Text shown while the button waits to be tapped.
		timer_Button.setOnStandByText("获取验证码");
		timer_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The button is re-enabled and its countdown ended before reconfiguring. show gets
				// 60*1000 ms as the total and 1000 ms as the tick step, so the countdown runs 60
				// ticks of one second each.
				timer_Button.setEnabled(true);
				// 重置倒计时
				timer_Button.endTime();
				// 需要设置不同状态的颜色深度
				 timer_Button.isNeedColorful = true;
				// 设置自定义数据链
				timer_Button
						// 重设文本颜色
						.setOnTickTextColor(getResources().getColor(R.color.text_black))
						// 设置待机状态文本颜色.
						.setOnStandByTextColor(getResources().getColor(R.color.zg_green))
						// 设置倒计时数字后的文本
						.setOnTickText("s后重新获取")
						// 重设文本背景
						.setOnTickBackground(
								getResources().getDrawable(R.drawable.verification_bg_d))
						// 重设待机状态文本背景
						.setStandByBackground(
								getResources().getDrawable(R.drawable.verification_bg_n))
						.show(60*1000, 1000, true);
				// 启动
				timer_Button.startTime();
			}
		});
	}

}

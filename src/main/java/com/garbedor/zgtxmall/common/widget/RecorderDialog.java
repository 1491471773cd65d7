/*
 * A recording dialog with two states. The start view shows an amplitude image, a seconds counter
 * and the slide-up hint; the back view shows a single image with a tip background and is used for
 * cancel and errors. onRecorderStart, onRecorderError and onRecorderTimeError show the dialog if
 * needed before switching state, while onRecorderBack acts only when the dialog is already
 * showing.
 */
package com.garbedor.zgtxmall.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

/**
 * 录音时显示
 */
public class RecorderDialog extends BaseDialog {
	private LinearLayout recorderStart;
	private ImageView recorderAmp;
	private ImageView recorderBack;
	private TextView recorderTip;
	private TextView recorderSeconds;

	/**
	 * Indexed directly by amp, so onRecorderStart needs amp between 0 and 5.
	 */
	private int[] resId = { R.drawable.recorder_amp1, R.drawable.recorder_amp2, R.drawable.recorder_amp3,
			R.drawable.recorder_amp4, R.drawable.recorder_amp5, R.drawable.recorder_amp6 };

	public RecorderDialog(Context context) {
		super(context);

		// The back key can dismiss the dialog, but touches outside it cannot.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected int getDialogStyle() {
		return R.style.RecorderDialogStyle;
	}

	@Override
	protected int getDialogView() {
		return R.layout.view_recorder;
	}

	@Override
	protected void initDialogLayout(View view) {
		recorderStart = (LinearLayout) view.findViewById(R.id.recorder_start);
		recorderAmp = (ImageView) view.findViewById(R.id.recorder_amp);
		recorderBack = (ImageView) view.findViewById(R.id.recorder_back);
		recorderTip = (TextView) view.findViewById(R.id.recorder_tip);
		recorderSeconds = (TextView) view.findViewById(R.id.recorder_seconds);
	}

	public void onRecorderStart(int amp, int seconds) {
		if (!isShowing()) {
			show();
		}

		// INVISIBLE is the marker left by the back and error methods, so the start view is
		// restored only when leaving one of those states.
		if (recorderStart.getVisibility() == View.INVISIBLE) {
			recorderStart.setVisibility(View.VISIBLE);
			recorderBack.setVisibility(View.GONE);
			
			recorderTip.setText("手指上滑，取消发送");
			recorderTip.setBackgroundResource(0);
		}

		recorderAmp.setImageResource(resId[amp]);
		// From 50 s the remaining time against a 60 s limit is shown, e.g. 53 gives 7.
		if(seconds>=50){
			int remain=60-seconds;
			recorderTip.setText("你还可以说" + remain + "秒！");
		}else{
			// Below 50 s the normal hint is restored, replacing the countdown text.
			if(recorderStart.getVisibility() == View.VISIBLE){
				recorderTip.setText("手指上滑，取消发送");
				recorderTip.setBackgroundResource(0);
			}
		}
		recorderSeconds.setText(seconds + "");
	}

	/**
	 * It does nothing if no update has shown the dialog yet.
	 */
	public void onRecorderBack() {
		if (isShowing()) {
			recorderStart.setVisibility(View.INVISIBLE);
			recorderBack.setVisibility(View.VISIBLE);
			recorderBack.setImageResource(R.drawable.recorder_back);

			recorderTip.setText("松开手指，取消发送");
			recorderTip.setBackgroundResource(R.drawable.recorder_tip_bg);
		}
	}

	/**
	 * Uses the same back view as cancel but with the error image and tip background.
	 */
	public void onRecorderError() {
		if (!isShowing()) {
			show();
		}

		recorderStart.setVisibility(View.INVISIBLE);
		recorderBack.setVisibility(View.VISIBLE);
		recorderBack.setImageResource(R.drawable.recorder_error);

		recorderTip.setText("录音出错，请检查录音权限或检查存储卡容量！");
		recorderTip.setBackgroundResource(R.drawable.recorder_tip_bg);
	}

	/**
	 * It is shown when a clip is under MIN_TIME; the tip has no background, unlike the other
	 * error.
	 */
	public void onRecorderTimeError() {
		if (!isShowing()) {
			show();
		}

		recorderStart.setVisibility(View.INVISIBLE);
		recorderBack.setVisibility(View.VISIBLE);
		recorderBack.setImageResource(R.drawable.recorder_error);

		recorderTip.setText("说话时间太短");
		recorderTip.setBackgroundResource(0);
	}
}

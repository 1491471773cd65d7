/*
 * Implements a countdown button: show() builds the inner TimerCount, startTime() runs it, and each
 * tick redraws the button. In phone-validation mode it shows the remaining seconds followed by
 * textafter and disables itself; when the countdown finishes it restores the fixed prompt text,
 * colorBefore and drawableBefore. In the other mode it shows a day/hour/minute/second text, hides
 * itself when done and reports true to the ITimerTools listener. The styling setters return the
 * button for chaining and store fields that TimerCount reads on each tick.
 */
package com.garbedor.zgtxmall.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Both constructors register the button as its own click listener, so every click passes through
 * onClick before any listener set from outside.
 */
public class TimerToolsButton extends Button implements View.OnClickListener{

	 ITimerTools listener;
	
	private TimerCount tcTimerCount;
	private View.OnClickListener mOnclickListener;
	private String textafter="重新获取~";
	private String textbefore="点击获取验证码~";
	private int colorAfter;
	private int colorBefore;
	private Drawable drawableBefore;
	private Drawable drawableAfter;
	private long time;
	/**
	 * Set false on each non-phone tick and true when a non-phone countdown finishes, then passed
	 * to resultTimer.
	 */
	private boolean isFinish=false;
	public boolean isNeedColorful=false;//倒计时时是否高亮显示秒数
	public TimerToolsButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public TimerToolsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Only a TimerToolsButton is handed to the framework; any other listener is kept in
		// mOnclickListener and called from onClick, so this button's own handler stays registered.
		if (l instanceof TimerToolsButton) {
			super.setOnClickListener(l);
		} else {
			this.mOnclickListener = l;
		}
	}
	
	/**
	 * 	倒计时参数设置
	 * @param timeInFuture 倒计时总时长
	 * @param countDownInterval	倒计时间隔
	 * @param isPhoneValidate 是否为验证码倒计时
	 */
	@SuppressLint("NewApi")
	public void show(long timeInFuture,long countDownInterval,boolean isPhoneValidate){
		// Only builds the timer; startTime must be called afterwards. A negative time, or zero in
		// phone mode, falls through to a 5 s phone-style countdown that ticks every second. Zero
		// in non-phone mode hides the button and leaves any earlier timer untouched.
		if(timeInFuture>0){
			tcTimerCount=new TimerCount(timeInFuture, countDownInterval,isPhoneValidate,this);
		}else if(timeInFuture==0 && !isPhoneValidate){
			setVisibility(View.GONE);
		}else{
			tcTimerCount=new TimerCount(5000, 1000, true,this);
		}
	}
	
	/**
	 * 	开始倒计时
	 */
	@SuppressLint("NewApi")
	public void startTime(){
		if(tcTimerCount!=null){
			tcTimerCount.start();
		}
		
	}
	
	/**
	 * 	结束倒计时
	 */
	@SuppressLint("NewApi")
	public void endTime(){
		if(tcTimerCount!=null){
			tcTimerCount.cancel();
			// Clearing the reference makes later startTime calls do nothing until show builds a
			// new timer.
			tcTimerCount=null;
		}
		
	}
	
	class TimerCount extends MyCountDownTimer{
		private boolean isPhone;
		private TimerToolsButton tbTimeButton;
		private String getTime="获取验证码";
		private String time;
		
		public TimerCount(long millisInFuture, long countDownInterval,boolean isPhoneValidate,TimerToolsButton tbTimerButton) {
			super(millisInFuture, countDownInterval);
			this.isPhone=isPhoneValidate;
			tbTimeButton=tbTimerButton;
		}

		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			if(isPhone){
					// Adding 5 ms before the integer division keeps a tick that arrives slightly
					// early on the intended second, e.g. 59995 ms gives 60000/1000 = 60.
					tbTimeButton.setText((millisUntilFinished+5)/1000+textafter);
					tbTimeButton.setBackground(drawableAfter);
					tbTimeButton.setTextColor(colorAfter);
					
					//对文字中第一个s及其之前的部分染红
					if (isNeedColorful) {
						SpannableStringBuilder styleBuilder=new SpannableStringBuilder(tbTimeButton.getText().toString());
						ForegroundColorSpan foregroundSpan=new ForegroundColorSpan(Color.RED);
						// The red span runs from index 0 up to and including the first 's' in the
						// text, e.g. a text of "60s left" colors "60s".
						int end_INDEX=tbTimeButton.getText().toString().indexOf("s");
						styleBuilder.setSpan(foregroundSpan, 0, end_INDEX+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tbTimeButton.setText(styleBuilder);
					}
					
				}else{
					isFinish=false;
					tbTimeButton.setVisibility(View.VISIBLE);
					time=formatTime(millisUntilFinished);
					tbTimeButton.setText(time);
				}
			// Runs on every tick in both modes; only onFinish enables the button again.
			tbTimeButton.setEnabled(false);
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {
			tbTimeButton.setEnabled(true);
			if(isPhone){
				tbTimeButton.setText(getTime);
				tbTimeButton.setTextColor(colorBefore);
				tbTimeButton.setBackground(drawableBefore);
				
			}else{
				isFinish=true;
				// Calls the listener directly, so getTimerResult must be called before a non-phone
				// countdown ends.
				resultTimer(isFinish);
				tbTimeButton.setVisibility(View.GONE);
			}
			
		}
		
		/**
		 * Splits ms into whole days, hours, minutes and seconds. Units above seconds are skipped
		 * when zero, but seconds is always appended. For example, 3,725,000 ms gives 0 days, 1
		 * hour, 2 minutes and 5 seconds, so the result is "1小时2分5秒".
		 */
		public String formatTime(Long ms) {
			Integer ss= 1000;
	        Integer mi= ss * 60;
	        Integer hh= mi * 60;
	        Integer dd= hh * 24;

	        Long day= ms / dd;
	        Long hour=(ms - day * dd) / hh;
	        Long minute=(ms - day * dd - hour * hh) / mi;
	        Long second=(ms - day * dd - hour * hh - minute * mi) / ss;
	        StringBuffer sb = new StringBuffer();
	        if(day > 0) {
	            sb.append(day + "天");
	        }
	        if(hour > 0) {
	            sb.append(hour + "小时");
	        }
	        if(minute > 0) {
	            sb.append(minute + "分");
	        }
	        if(second >= 0) {
	        	Log.d("TAG", "second:"+second);
	            sb.append(second + "秒");
	        }
	        return sb.toString();
		}
		
		
		
	}
	
	@SuppressLint("NewApi")
	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the analytics agent first; without an outside listener the click
		// has no further effect.
		VdsAgent.onClick(this, v);
		if (this.mOnclickListener != null) {
			this.mOnclickListener.onClick(v);
		}
		
	}
	
	/**
	 * 	倒计时中文字颜色
	 * @param color 颜色值
	 * @return
	 */
	public TimerToolsButton setTextAfterColor(int color){
		// Applied to the current text at once; phone-mode ticks apply it again each time.
		this.colorAfter=color;
		setTextColor(colorAfter);
		return this;
	}
	
	/**
	 * 	开始时文字颜色
	 * @param color 颜色值
	 * @return
	 */
	public TimerToolsButton setTextBeforeColor(int color){
		this.colorBefore=color;
		setTextColor(colorBefore);
		return this;
	}
	
	/**
	 * 	倒计时中显示的文字
	 * @param text 文字
	 * @return
	 */
	public TimerToolsButton setTextAfter(String text){
		// Only stored; the next phone-mode tick reads it.
		this.textafter=text;
		return this;
	}
	
	/**
	 * 	开始时显示的文字
	 * @param text 文字
	 * @return
	 */
	public TimerToolsButton setTextBefore(String text){
		this.textbefore=text;
		setText(textbefore);
		return this;
	}
	
	/**
	 * 	倒计时中背景
	 * @param drawable 背景图
	 * @return
	 */
	public TimerToolsButton setBackgroundAfter(Drawable drawable){
		this.drawableAfter=drawable;
		return this;
	}
	
	/**
	 * 	开始及结束时背景
	 * @param drawable 背景图
	 * @return
	 */
	@SuppressLint("NewApi")
	public TimerToolsButton setBackgroundBefore(Drawable drawable){
		this.drawableBefore=drawable;
		setBackground(drawableBefore);
		return this;
	}
	
	public void resultTimer(boolean ret){
		listener.setResult(ret);
		
	}
	
	/**
	 * 	得到倒计时结果回调
	 * @param listener 回调接口
	 */
	public void getTimerResult(ITimerTools listener){
		this.listener=listener;
		
	}

}

/*
 * Button that runs a countdown in one of two modes. Verification mode shows prefix, seconds and
 * suffix with tick styling; plain mode shows days, hours, minutes and seconds and hides the button
 * at the end. show() builds the inner timer, startTime() starts it, and endTime() cancels and
 * drops it. The inner timer reads the button's text, color, background and index fields on every
 * tick, so setters take effect on the next tick. An ITimerTools listener receives the ticks and
 * the end result.
 */
package com.garbedor.zgtxmall.common.view.countdowntimer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MTimerToolsButton extends Button implements OnClickListener {

	private TimerCount tcTimerCount;
    private View.OnClickListener mOnclickListener;

	private String textStandBy="获取验证码";
	private int colorBefore;
	private Drawable drawableBefore;
	private String textOnTimeShowRight="S后获取";
    private String textOnTimeShowrLeft = "";
	private int colorAfter;
	private Drawable drawableAfter;
	private long time;
    private boolean isFinish=false;
    private int mTimeColor ;
    public boolean isNeedColorful = false;
    /**
     * 999 marks that no range was set; setTickTextColor then colors from the start up to the first
     * lowercase 's' instead.
     */
    private int mStartIndex = 999;
    private int mEndIndex = 999;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public MTimerToolsButton(Context context) {
		super(context);
        // Registers itself as the real listener; the override below passes this through to the
        // view and only stores any other listener.
        this.setOnClickListener(this);
	}
	
	public MTimerToolsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
        // Any MTimerToolsButton goes to the view, while all other listeners are kept in
        // mOnclickListener and called from onClick after the analytics call.
        if(l instanceof MTimerToolsButton){
            super.setOnClickListener(l);
        }else{
            mOnclickListener = l;
        }
	}

	@SuppressLint("NewApi")
    public void show(long millisInFuture, long countDownInterval, boolean isPhone) {
		if(millisInFuture>0){
            // The timer, and with it its Handler, is created on the calling thread, so call show()
            // on the main thread because ticks update this view.
            tcTimerCount = new TimerCount(
                    millisInFuture, countDownInterval, isPhone,this);
		}else{
            // Zero in plain mode hides the button. A negative value, or zero in verification mode,
            // falls back to a 5 s verification countdown with a 1 s interval. Nothing starts until
            // startTime().
            if (millisInFuture == 0 && isPhone == false) {
                setVisibility(View.GONE);
            } else {
                tcTimerCount = new TimerCount(5 * 1000, 1000, true, this);
            }
		}
	}

    @SuppressLint("NewApi")
    public void startTime() {
        // Does nothing before show() or after endTime().
        if(tcTimerCount!=null){
            tcTimerCount.start();
        }
    }

    @SuppressLint("NewApi")
    public void endTime() {
        if(tcTimerCount!=null){
            // Cancelling only removes pending ticks, so onFinish does not run and the button keeps
            // its disabled tick state.
            tcTimerCount.cancel();
            tcTimerCount = null;
        }
    }


    @SuppressLint("NewApi")
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(mOnclickListener!=null){
            mOnclickListener.onClick(v);
		}
	}

	public MTimerToolsButton setOnTickTextColor(int textColorOnTick){
		colorAfter=textColorOnTick;
		this.setTextColor(colorAfter);
		return this;
	}


    public MTimerToolsButton setOnTickTimeTextColor(int startIndex,int endIndex,int timeColor){
        mStartIndex = startIndex;
        mEndIndex = endIndex;
        mTimeColor = timeColor;
        return this;
    }

	public MTimerToolsButton setOnStandByTextColor(int textColorOnStand){
		colorBefore=textColorOnStand;
		this.setTextColor(colorBefore);
		return this;
	}

	public MTimerToolsButton setOnTickText(String textOnTickShow){
		textOnTimeShowRight=textOnTickShow;
		return this;
	}

	public MTimerToolsButton setOnTickText(String textOnTickShow1,String textOnTickShow2){
        textOnTimeShowrLeft=textOnTickShow1;
        textOnTimeShowRight = textOnTickShow2;
        return this;
    }

	public MTimerToolsButton setOnStandByText(String textOnSandBy){
		textStandBy=textOnSandBy;
		this.setText(textStandBy);
		return this;
	}

	public MTimerToolsButton setOnTickBackground(Drawable background) {
		this.drawableAfter=background;
		return this;
        
	}

	@SuppressLint("NewApi")
	public MTimerToolsButton setStandByBackground(Drawable background) {
		drawableBefore=background;
		this.setBackground(drawableBefore);
		return this;
	}
	
	class TimerCount extends MCountDownTimer {
		private boolean isUsingInVertifyCode;
        private MTimerToolsButton tbTimeButton;
		private String time;
		public TimerCount(long millisInFuture, long countDownInterval, boolean isPhone,MTimerToolsButton TimerToolsButton) {
			super(millisInFuture, countDownInterval);
			isUsingInVertifyCode=isPhone;
            tbTimeButton=TimerToolsButton;
        }


		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			if(isUsingInVertifyCode){
				// For example, an empty prefix, 59000 ms and the default suffix give "59S后获取".
				tbTimeButton.setText(textOnTimeShowrLeft+millisUntilFinished / 1000 + textOnTimeShowRight);
				tbTimeButton.setBackground(drawableAfter);
                tbTimeButton.setTextColor(colorAfter) ;
                if(isNeedColorful){
                    setTickTextColor() ;
                }
                Log.i("CoverUtil", "onTick  "+millisUntilFinished );
                // Reports the same truncated seconds as the text to the ITimerTools listener.
                setOnTimerButtonTick((int)(millisUntilFinished/1000)) ;
			}else{
				// Plain mode clears the finished flag on each tick and makes the button visible
				// again.
				isFinish=false;
				tbTimeButton.setVisibility(View.VISIBLE);
				time=formatTime(millisUntilFinished);
				tbTimeButton.setText(time);
			}
			// Disabled on every tick in both modes; only onFinish re-enables it.
			tbTimeButton.setEnabled(false);

		}


        private void setTickTextColor(){
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tbTimeButton.getText().toString()) ;
            // Only mStartIndex is checked for the sentinel. Without a lowercase 's' in the text,
            // indexOf gives -1, so the default span is empty.
            if(mStartIndex == 999){
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                stringBuilder.setSpan(redSpan, 0, tbTimeButton.getText().toString().indexOf("s")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mTimeColor);
                // Custom indices must lie within the current text, whose length changes as the
                // seconds shrink.
                stringBuilder.setSpan(redSpan, mStartIndex, mEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tbTimeButton.setText(stringBuilder);
        }

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {
			tbTimeButton.setEnabled(true);
			if(isUsingInVertifyCode){
				tbTimeButton.setText(textStandBy);
				tbTimeButton.setTextColor(colorBefore);
				tbTimeButton.setBackground(drawableBefore);
			}else{
                isFinish = true;
				tbTimeButton.setVisibility(View.GONE);
			}
            // Verification mode never sets isFinish, so it reports whatever the flag holds: false
            // unless an earlier plain countdown on this button finished.
            MTimerToolsButton.this.resultTimer(isFinish);
		}

	/**
	 * 毫秒转化为天时分秒
	 */
	public String formatTime(Long ms) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;
		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		StringBuffer sb = new StringBuffer();
		if (day > 0) {
			sb.append(day + "天");
		}
		if (hour > 0) {
			sb.append(hour + "小时");
		}
		if (minute > 0) {
			sb.append(minute + "分");
		}
		if (second >= 0) {
			sb.append(second + "秒");
		}
		return sb.toString();
	}

	}

    /**
     * Set through getTimerResult; while null, ticks and results are dropped.
     */
    ITimerTools listener ;

    //将计时结果回调给监听者
    public void resultTimer(boolean result) {
        if(listener != null){
            listener.setResult(result);
        }
    }

    public void setOnTimerButtonTick(int time) {
        if(listener != null){
            listener.setTickResult(time) ;
        }
    }
    /**
     * Registers the listener; a later call replaces the earlier one.
     */
    public void getTimerResult(ITimerTools listener) {
        this.listener = listener ;
    }

}

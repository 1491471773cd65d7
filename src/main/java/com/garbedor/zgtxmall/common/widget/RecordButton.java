/*
 * A hold-to-talk button. A touch down posts a start message to a Handler on the UI thread, which
 * starts AudioRecorder into a new file and launches ObtainDecibelThread. About every 50 ms that
 * thread posts the elapsed milliseconds to drive RecorderDialog. When it stops (finger lifted,
 * recording flagged failed, or 60 s reached) it posts an end message, and _end then cancels,
 * warns, rejects a short clip or converts it to MP3 for the listener. setRecorder, setMp3Conveter
 * and the listener must all be set before the first touch, because they are dereferenced directly.
 */
package com.garbedor.zgtxmall.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.audio.Mp3Conveter;
import com.garbedor.zgtxmall.common.util.AudioRecorder;
import com.garbedor.zgtxmall.common.util.FileUtil;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.ThreadPoolUtil;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;

import java.io.File;

/**
 * 录音按钮
 */
public class RecordButton extends LinearLayout implements View.OnTouchListener {
	/**
	 * The polling thread breaks out once elapsed time reaches 60000 ms, which ends the recording
	 * without a release.
	 */
	private static final int MAX_TIME = 60 * 1000;			// 最长录音时间
	/**
	 * Clips shorter than 1500 ms are stopped and shown as too short instead of being converted.
	 */
	private static final int MIN_TIME = 1500;			// 最短录音时间
	/** 录音开始 */
	private static final int WHAT_RECORDER_START = 1;
	/** 录音结束 */
	private static final int WHAT_RECORDER_END = 2;
	/** 录音更新 */
	private static final int WHAT_RECORDER_UPDATE = 3;
	/** 录音返回 */
	private static final int WHAT_RECORDER_BACK = 4;
	/** 关闭录音弹框 */
	private static final int WHAT_RECORDER_DISMISS = 5;

	/**
	 * It is asked on every touch event whether recording may proceed, told when recording starts,
	 * and given the MP3 file and its duration.
	 */
	private OnRecorderStartAndSuccessListener onRecorderListener;
	/**
	 * Set true in _start. _update clears it when the voice file is missing, which stops the
	 * polling loop and makes _end show the permission alert.
	 */
	private boolean recordStatus;
	/**
	 * Raw pixel Y of ACTION_DOWN, compared against later moves to detect the slide-up cancel.
	 */
	private float downY;
	private boolean isBack = false;

	private TextView record_tv;

	/**
	 * Divides pixel distances so the 80 cancel threshold is in dp.
	 */
	private float density;

	private Handler volumeHandler;

	private RecorderDialog recorderDialog;
	private Mp3Conveter mMp3Conveter;
	private AudioRecorder mAudioRecorder;
	private File voiceFile;
	private int seconds;
	private ObtainDecibelThread thread;
	private Context mContext;
	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.audio_record_view, this, true);
		mContext=context;
		init(context);
	}

	private void init(Context context) {
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
		record_tv=(TextView)findViewById(R.id.record_tv);

		density = getResources().getDisplayMetrics().density;
		// Built during construction on the UI thread, so messages from the polling thread run
		// their UI and recorder work on that thread, one at a time.
		volumeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case WHAT_RECORDER_START:
						_start();
						break;
					case WHAT_RECORDER_END:
						_end(msg);
						break;
					case WHAT_RECORDER_UPDATE:
						_update(msg);
						break;
					case WHAT_RECORDER_BACK:
						_back();
						break;
					case WHAT_RECORDER_DISMISS:
						_dismiss();
						break;
				}
			}
		};

		setText("按住说话");
		setOnTouchListener(this);
	}

	private void _start() {
		setText("松开结束");

		this.setBackgroundResource(R.drawable.chat_voice_btn_pressed);
		if (recorderDialog == null) {
			recorderDialog = new RecorderDialog(getContext());
		}
		// Each recording gets a fresh file, later used as the MP3 conversion source.
		voiceFile=FileUtil.getVoiceFileName();

		recordStatus = true;
		
		mAudioRecorder.startRecording(voiceFile);

		thread = new ObtainDecibelThread();
		thread.start();

		// 通知录音开始
		onRecorderListener.onRecorderStart();
	}

	private void _end(Message msg) {
		setText("按住说话");
		this.setBackgroundResource(R.drawable.white_green_cornor_shape);
		// The cancel path only stops the recorder; there is no callback and no conversion.
		if (isBack) {                   //上滑取消时只停止录音
			mAudioRecorder.stopRecording();
		}else {
			// The thread's elapsed milliseconds, boxed as an Integer.
			seconds = (Integer) msg.obj;//录音时长（毫秒）
			// Here false means _update found the voice file missing.
			if (!recordStatus) {
				mAudioRecorder.stopRecording();
				recorderDialog.dismiss();
				new AlertDialog.Builder(getContext())
						.setTitle("提示")
						.setMessage("麦克风没有声音，可能是蓝鲸购的录音权限被禁。请在手机的授权管理，或管理类软件打开蓝鲸购的录音权限。")
						.setNeutralButton("我知道了", null)
						.show();
			} else if (seconds < MIN_TIME) { //判断时间  当时间过短的时候
				mAudioRecorder.stopRecording();
				recorderDialog.onRecorderTimeError();
			} else {
				// Truncates to whole seconds, e.g. 2999 ms becomes 2. Because of MIN_TIME, the
				// result here is at least 1.
				double tmp = seconds * 1.0 / 1000;
				seconds = (int) tmp;
				mAudioRecorder.stopRecording();
				if (this.onRecorderListener != null && seconds >= 1) {     //成功的保存下来录音的操作  保存为MP3格式
					final File newFile=FileUtil.getVoiceFileName("mp3");
					final String file_new_path=newFile.getAbsolutePath();
					final File srcFile=voiceFile;
					final int duration=seconds;
					// The upload toast appears only for clips over 10 s.
					if(seconds>10){
						Toast.makeText(getContext(),"上传中，请稍后", Toast.LENGTH_SHORT).show();
					}
					// Inside the Runnable, the listener is called and the source deleted only
					// after encodeFile returns.
					ThreadPoolUtil.execute(new Runnable() {
						@Override
						public void run() {
							if(srcFile!=null&&srcFile.exists()){
								mMp3Conveter.encodeFile(srcFile.getAbsolutePath(),file_new_path);  //转换格式
								onRecorderListener.onRecorderSuccess(newFile, duration);    //回调录音结果
								srcFile.delete();   //删除转换前的老文件
							}
						}
					});
				}
			}
		}
		// Runs on every path, so error or too-short messages stay visible for 500 ms.
		volumeHandler.sendEmptyMessageDelayed(WHAT_RECORDER_DISMISS, 500);
	}

	private void _update(Message msg) {
		// A missing file is treated as a recorder failure, so the loop ends on its next check.
		if (voiceFile == null || !voiceFile.exists()) {
			recordStatus = false;
			return;
		}

		if (!isBack) {
			// While the finger is in the cancel zone, updates are skipped so onRecorderStart does
			// not switch the dialog back to the start view.
			double tmp = (int) msg.obj * 1.0 / 1000;
			int seconds = (int) tmp;
			recorderDialog.onRecorderStart(mAudioRecorder.getAmplitude(), seconds);
		}
	}

	private void _back() {
		recorderDialog.onRecorderBack();
	}

	private void _dismiss() {
		recorderDialog.dismiss();
	}

	private void _down(MotionEvent event) {
		MediaPlayerUtil.stop();

		// The start is posted rather than run inline, so it runs after the current touch event.
		volumeHandler.sendEmptyMessage(WHAT_RECORDER_START);
		downY = event.getY();
		isBack = false;
	}

	private void _move(MotionEvent event) {
		// Positive when the finger moves up. For example, 240 px at density 3 is 80 dp, which is
		// not over 80, so no cancel.
		double moveLength = (downY - event.getY()) / density;
		Log.e("moveLength", String.valueOf(moveLength));

		if (moveLength > 80) {
			// BACK is sent once per crossing, not on every move.
			if (!isBack) {
				isBack = true;
				volumeHandler.sendEmptyMessage(WHAT_RECORDER_BACK);
			}
		} else {
			// Sliding back down clears the flag, so a release sends the clip normally.
			isBack = false;
		}
	}

	private void _up(MotionEvent event) {
		try {
			// A disabled view gets no touch-listener calls, so new presses are ignored for 700 ms.
			setEnabled(false);

			// Stopping the thread still makes it post END with the elapsed time; this is how a
			// release finishes the recording.
			if (thread != null) {
				thread.exit();
				thread = null;
			}

			postDelayed(new Runnable() {
				@Override
				public void run() {
					setEnabled(true);
				}
			}, 700);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When this returns false, the event is consumed but ignored.
		if (onRecorderListener.onRecorderCheckStart()) {
			// 禁止上级拦截触摸事件
			if(mContext!=null&&mContext instanceof IMakeEnquiryActivity){
				// Only in IMakeEnquiryActivity, the ancestor four levels up is told not to
				// intercept, so it cannot take over the gesture.
				super.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_down(event);
				break;

			case MotionEvent.ACTION_MOVE:
				_move(event);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				_up(event);
				break;
			}
		}
		// Always true, so this view keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnRecorderStartAndSuccessListener(OnRecorderStartAndSuccessListener onListener) {
		this.onRecorderListener = onListener;
	}
	public void setRecorder(AudioRecorder mAudioRecorder){
		this.mAudioRecorder=mAudioRecorder;
	}
	public void setMp3Conveter(Mp3Conveter mp3Conveter){
		this.mMp3Conveter=mp3Conveter;
	}

	private class ObtainDecibelThread extends Thread {
		/**
		 * exit clears this flag and interrupts the thread so the 50 ms sleep ends early.
		 */
		private boolean running = true;
		private long startTime;

		public ObtainDecibelThread() {
			this.startTime = System.currentTimeMillis();
		}

		public void exit() {
			running = false;
			this.interrupt();
		}

		@Override
		public void run() {
			// The loop ends on exit, on a cleared recordStatus, or at MAX_TIME; in every case
			// exactly one END message follows.
			while (running && recordStatus) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}

				// 超过最长录音时间就停止
				if (System.currentTimeMillis() - startTime >= MAX_TIME) {
					break;
				}

				Message.obtain(volumeHandler, WHAT_RECORDER_UPDATE, (int) (System.currentTimeMillis() - startTime))
						.sendToTarget();
			}

			// 停止录音
			Message.obtain(volumeHandler, WHAT_RECORDER_END, (int) (System.currentTimeMillis() - startTime))
					.sendToTarget();
		}
	}
	public void setText(String str){
		if(record_tv!=null){
			record_tv.setText(str);
		}
	}

	/**
	 * 是否正在录音中
	 *
	 */
	public boolean isRecording(){
		return recordStatus;
	}
}

/*
 * Records audio to a file through one static MediaRecorder that every method shares. start(File)
 * configures and starts a recorder only when none exists, returning false if one is already active
 * or setup throws. stop releases it and clears the field so a new recording can start, and cancel
 * also deletes the file. pause and the no-argument start suspend and resume the same recorder, and
 * getAmplitude scales its peak level.
 */
package com.garbedor.zgtxmall.common.util;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Build;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 录音工具类
 */
public class SoundMediaRecoderUtil {
	private static MediaRecorder mRecorder = null; // 音频录制类

	/**
	 * 开始录音
	 * @return false 录音失败
	 */
	@SuppressLint("InlinedApi")
	public static boolean start(File voiceFile) {
		boolean result = false;
		// A non-null recorder means one is already running, so nothing is configured and false is
		// returned.
		MediaRecorder recorder = mRecorder;
		try {
			if(recorder == null){
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD) {
					// android 2.3 使用默认输出格式
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				} else {
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				}
				mRecorder.setAudioSamplingRate(16000);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mRecorder.setOutputFile(voiceFile.getAbsolutePath());
				// prepare must follow the source, format, encoder and file settings, and start
				// must follow prepare, or MediaRecorder throws IllegalStateException.
				mRecorder.prepare();
				mRecorder.start();
				result = true;
			}
		} catch (Exception e) {
			LogUtils.e("录音异常", e);
			// Clearing the field lets the next start(File) build a fresh recorder.
			mRecorder = null;
		}
		return result;
	}

	/**
	 * 停止语音录制
	 */
	public static void stop() {
		if (mRecorder != null) {
			try {
				// stop throws if no valid audio was captured; the error is logged and release
				// still runs.
				mRecorder.stop();
			} catch (Exception e) {
				LogUtils.e("停止录音时异常", e);
			}
			mRecorder.release();
			// Clearing the field after release keeps other methods from using a released recorder.
			mRecorder = null;
		}
	}

	/**
	 * 停止语音录制，如果文件已存在，删除文件
	 */
	public static void cancel(File voiceFile) {
		stop();
		
		if (voiceFile.exists()){
			// The file is deleted only after stop has released the recorder that wrote it.
			voiceFile.delete();
		}
	}

	/**
	 * 暂停语音录制（调用stop，不释放录制器）
	 */
	public static void pause() {
		if (mRecorder != null) {
			// From API 24 the recorder is paused in place. Before that, Android's MediaRecorder
			// cannot be started again after stop unless it is reconfigured and prepared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.pause();
			} else {
				mRecorder.stop();
			}
		}
	}

	/**
	 * 继续语音录制
	 */
	public static void start() {
		if (mRecorder != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.resume();
			} else {
				try {
					mRecorder.start();
				} catch (IllegalStateException e) {
					LogUtils.e("继续录音异常", e);
				}
			}
		}
	}

	/**
	 * 获取录音音量参数
	 * 
	 * @return 录音时的音量
	 */
	public static int getAmplitude() {
		// getMaxAmplitude gives the peak since the last call, at most 32767, so dividing by 5400.0
		// and truncating yields 0 to 6; for example, 16000 / 5400.0 = 2.96 becomes 2.
		return mRecorder != null ? (int) (mRecorder.getMaxAmplitude() / 5400.0) : 0;
	}

}

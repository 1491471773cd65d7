/*
 * Plays one voice clip at a time through a single static MediaPlayer shared by every method. Both
 * start methods create the player only when none exists and return false otherwise, so stop must
 * run before a new clip. start caches remote files under FileUtil.getVoicePath(), downloading them
 * first when the file is absent. startWithErrorListener streams remote addresses by Uri instead.
 * Playback begins in the prepared callback, and stop notifies the stop listener, then releases the
 * player and clears it.
 */
package com.garbedor.zgtxmall.common.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.io.File;

/**
 * 
 * @description：播放器工具类
 */
public class MediaPlayerUtil {

	public interface OnPlayerStopListener {
		/**
		 * 播放器停止即代表播放结束
		 */
		public void onPlayerStop();

		/**
		 * 播放资源错误
		 */
		public void onPlayerStopError();
	}

	/**
	 * Null means no clip is loaded; pause, resume and seek do nothing then.
	 */
	private static MediaPlayer player = null;
	private static OnPlayerStopListener stopListener;

	/**
	 * 播放开始
	 * 
	 * @param voiceFile
	 *            本地路径或网络地址
	 * @param listener
	 */
	public static boolean start(String voiceFile, final MediaPlayer.OnCompletionListener listener,
			OnPlayerStopListener stopListener) {
		boolean result = false;
		// When a player already exists, nothing happens and false is returned.
		if (player == null) {
			try {
				player = new MediaPlayer();
				if (voiceFile.startsWith("http")) {// 网络地址
					Log.e("网络录音地址", voiceFile);
					// The cache file is named by the URL's hashCode in decimal, so two URLs with
					// equal hash codes share a file.
					final String localPath = FileUtil.getVoicePath() + File.separator + voiceFile.hashCode();

					File encodefile = new File(localPath);
					if (encodefile.exists()) {
						player.setDataSource(localPath);
						// prepareAsync returns at once; mp.start runs in the prepared callback
						// once preparation ends.
						player.prepareAsync();
						player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
							}
						});
						player.setOnCompletionListener(listener);
						MediaPlayerUtil.stopListener = stopListener;
						result = true;
					} else {
						// On this path, the method returns false even though playback may begin
						// after the download; a failed download reports through
						// stopListener.onPlayerStopError.
						FileDownloader.audioDownloadWithCallBack(voiceFile, new RequestCallBack<File>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								stopListener.onPlayerStopError();
							}

							@Override
							public void onSuccess(ResponseInfo<File> arg0) {
								try {
									// If stop ran while the download was pending, player is null
									// here; the resulting exception is caught and printed.
									player.setDataSource(localPath);
									player.prepareAsync();
									player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
										@Override
										public void onPrepared(MediaPlayer mp) {
											mp.start();
										}
									});
									player.setOnCompletionListener(listener);
									MediaPlayerUtil.stopListener = stopListener;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
					}
				} else {
					player.setDataSource(voiceFile);
					player.prepareAsync();
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					player.setOnCompletionListener(listener);
					MediaPlayerUtil.stopListener = stopListener;
					result = true;
				}
			} catch (Exception e) {
				// Releases and clears a half-built player so the next start can create a fresh
				// one.
				LogUtils.e("播放语音异常", e);
				if (player != null) {
					player.release();
					player = null;
				}
			}
		}
		return result;
	}

	public static boolean startWithErrorListener(String voiceFile, final MediaPlayer.OnCompletionListener listener,
			MediaPlayer.OnErrorListener errorlistener, OnPlayerStopListener stopListener) {
		boolean result = false;
		// The local copy only tests whether a player exists; all setup below writes the static
		// field.
		MediaPlayer player = MediaPlayerUtil.player;
		try {
			if (player == null) {
				MediaPlayerUtil.player = new MediaPlayer();
				if (voiceFile.startsWith("http")) {// 网络地址
					Uri uri = Uri.parse(voiceFile);
					// Remote audio is streamed from the Uri with the application context instead
					// of being cached.
					MediaPlayerUtil.player.setDataSource(ZgMallApplicationContext.application, uri);
				} else
					MediaPlayerUtil.player.setDataSource(voiceFile);
				MediaPlayerUtil.player.prepareAsync();
				MediaPlayerUtil.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				MediaPlayerUtil.player.setOnCompletionListener(listener);
				MediaPlayerUtil.player.setOnErrorListener(errorlistener);
				MediaPlayerUtil.stopListener = stopListener;
				result = true;
			}
		} catch (Exception e) {
			LogUtils.e("播放语音异常", e);
			if (MediaPlayerUtil.player != null) {
				MediaPlayerUtil.player.release();
				MediaPlayerUtil.player = null;
			}
		}
		return result;
	}

	public static boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	/**
	 * 播放停止
	 */
	public static void stop() {
		if (player != null) {
			// The listener is told before the player is released; it stays set for the next stop.
			if (stopListener != null)
				stopListener.onPlayerStop();
			player.stop();
			player.release();
			player = null;
		}
	}
	
	/**
	 * 暂停播放
	 */
	public static void pause(){
		if(player != null){
			// This is MediaPlayer.pause; start() resumes from the current position.
			player.pause();
		}
	}
	
	/**
	 * 开始播放
	 */
	public static void start(){
		if(player != null){
			// Resumes from the paused position; it does not reload the clip.
			player.start();
		}
	}
	/**
	 * 重置播放进度
	 */
	public static void seekToStart(){
		if(player != null){
			// Moves to the beginning without changing whether the clip is playing or paused.
			player.seekTo(0);
		}
	}
}

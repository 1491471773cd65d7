/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a raw file with no header, on a
 * background thread, and keeps a coarse loudness level for display. Call prepare before
 * startRecording. pauseRecording and restartRecording only toggle a flag that the writer loop
 * checks, and stopRecording ends the loop. release frees the recorder, so prepare is needed again
 * afterwards. The flags are plain fields shared between the caller's thread and the writer thread.
 */
package com.garbedor.zgtxmall.common.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder
{
	private final static String TAG = "AudioRecorder";
	private File mRawFile;
	private AudioRecord mRecorder = null;

	private boolean mIsRecording = false;
	private boolean mIsPause = false;
	private short[] mBuffer;

	public static final int SAMPLE_RATE = 16000; // 16kHz

	private int mAmplitude = 0;

	public void prepare()
	{
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mBuffer = new short[bufferSize];
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	/**
	 * 开启录音
	 */
	public void startRecording(File rawFile)
	{
		if (mIsRecording) {
			return;
		}
		Log.e(TAG, "startRcording");
		if (mRecorder == null) {
			Log.e(TAG, "mRocorder is nul this should not happen");
			return;
		}
		// Set before the permission check, so on the denied path it stays true, and later calls
		// return early until stopRecording or release resets it.
		mIsRecording = true;

		if (!isHasPermission()) {
			if (rawFile != null && rawFile.exists()) {
				// Without permission the target file is deleted, so no empty recording is left.
				rawFile.delete();
			}
		} else {
			mRawFile = rawFile;

			startBufferedWrite(mRawFile);
		}
	}

	public boolean isHasPermission() {
		boolean isHasPermission;
		try {
			// Starting the recorder is the probe: an IllegalStateException is only printed, and
			// the state check below decides. When the probe succeeds, the recorder is left
			// running.
			mRecorder.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// 根据开始录音判断是否有录音权限
		if (mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			isHasPermission = false;
		} else {
			isHasPermission = true;
		}
		return isHasPermission;
	}

	private void startBufferedWrite(final File file)
	{
		// The thread holds its own reference, so nulling the field in release does not change the
		// recorder the loop reads from.
		final AudioRecord recorder = mRecorder;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				DataOutputStream output = null;
				try
				{
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					while (mIsRecording)
					{
						// While paused, the loop spins without reading, so no samples are written.
						if (mIsPause)
						{
							continue;
						}
						int readSize = recorder.read(mBuffer, 0,
								mBuffer.length);
						long v = 0;
						for (int i = 0; i < readSize; i++)
						{
							output.writeShort(mBuffer[i]);
							v += mBuffer[i] * mBuffer[i];
						}

						// Takes the mean square in decibels, scaled by 5/100. A mean square of
						// 1,000,000 gives 60 dB and level 3. All-zero samples give log10(0) =
						// -Infinity, which the cast turns into Integer.MIN_VALUE and getAmplitude
						// clamps to 0.
						int amplitude = (int) (5 * (10 * Math.log10((double) v / readSize)) / 100);
						mAmplitude = amplitude;
					}

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (output != null)
					{
						try
						{
							// close sits in an inner finally so it runs even when flush fails.
							output.flush();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							try
							{
								output.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}

	public void pauseRecording()
	{
		mIsPause = true;
	}

	public void restartRecording()
	{
		mIsPause = false;
	}

	public void stopRecording()
	{
		Log.e(TAG, "stopRecording");
		if (mRecorder == null)
			return;
		if (mIsRecording)
		{
			try
			{
				mRecorder.stop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			mIsPause = false;
			mIsRecording = false;
			mAmplitude = 0;
		}

	}

	/**
	 * If stop throws, release and the null assignment are skipped, and the recorder stays set.
	 */
	public void release()
	{
		if (mRecorder != null)
		{
			try
			{
				mIsPause = false;
				mIsRecording = false;
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		mAmplitude = 0;
	}

	/**
	 * Clamps the stored level to 0..5 and keeps the clamped value. The writer thread stores new
	 * levels meanwhile, so the level is read once and the clamped copy is returned.
	 */
	public int getAmplitude()
	{
		int amplitude = mAmplitude;
		Log.d(TAG, "分贝值原始:" + amplitude);
		if(amplitude<0){
			amplitude=0;
		}
		if(amplitude>5){
			amplitude=5;
		}
		mAmplitude = amplitude;
		Log.d(TAG, "分贝值展示:" + amplitude);
		return amplitude;
	}
}

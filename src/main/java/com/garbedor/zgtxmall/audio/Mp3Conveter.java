/*
 * Wraps a native MP3 encoder: loading the class loads the native library, and each new instance
 * configures the encoder with the fixed constants below, so encodeFile and destroyEncoder act on
 * an already initialized encoder.
 */
package com.garbedor.zgtxmall.audio;

/**
 * 音频文件转换成Mp3文件
 */
public class Mp3Conveter {
    /**
     * 编码模式
     */
    public static final int MODE = 1;
    /**
     * 采样率
     */
    public static final int SAMPLE_RATE = 16000;
    /**
     * 位速
     */
    public static final int BITRATE = 8;
    /**
     * 通道个数
     */
    public static final int NUM_CHANNELS = 1;
    /**
     * 编码质量
     */
    public static final int QUALITY = 5;


    static {
        // Runs once during class initialization, so the native methods are bound before any
        // constructor calls initEncoder.
        System.loadLibrary("mp3lame");
    }

    public Mp3Conveter() {
        initEncoder(MODE, SAMPLE_RATE, BITRATE, NUM_CHANNELS, QUALITY);
    }

    public native void initEncoder(int mMode, int mSamplerate, int mBitrate, int channelNum, int quality);

    public native void encodeFile(String source, String output);

    public native void destroyEncoder();

}

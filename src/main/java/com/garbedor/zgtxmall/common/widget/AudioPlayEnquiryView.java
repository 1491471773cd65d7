/*
 * A custom RelativeLayout that shows a recorded clip with a play/stop label, a status icon, a
 * duration in seconds and a position number. The constructor inflates the layout into itself,
 * looks up the child views, and builds a looping playing animation. It then shows the stopped
 * look. Callers switch the look through setAudioPlayingState, or through setTv with one of the two
 * label strings; the play label also stops MediaPlayerUtil.
 */
package com.garbedor.zgtxmall.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;

/**
 * 积极找货播放录音布局
 */

public class AudioPlayEnquiryView extends RelativeLayout {
    private static final String TAG = AudioPlayEnquiryView.class.getSimpleName();


    private Context mContext;
    private TextView mPlayTv;
    private ImageView mPlayImageView;
    private ImageView mPlayingIndicator;
    private TextView position_tv;
    private  TextView mSecondTv;
    private ImageView mPlayingStatus;
    /**
     * The playing animation is public, and it keeps running even while its indicator view is
     * hidden.
     */
    public AnimationDrawable mPlayingAnimationDrawable = null;

    public AudioPlayEnquiryView (Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before init, because init finds its child views inside the inflated
     * layout.
     */
    public AudioPlayEnquiryView (Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.audio_play_enquiry_view, this, true);
        init(context);
    }

    private void init(Context context) {
        mPlayTv = (TextView) findViewById(R.id.play_tv);
        mSecondTv = (TextView) findViewById(R.id.second_tv);
        position_tv = (TextView) findViewById(R.id.position_tv);
        mPlayImageView = (ImageView) findViewById(R.id.default_play_img);
        mPlayingIndicator = (ImageView) findViewById(R.id.mPlayingIndicator);
        mPlayingStatus = (ImageView) findViewById(R.id.img_play_status);
        addImageResourceToViews();
        setAudioPlayingState(AudioPlayingState.AudioPlaying_Unkown);
    }


    /**
     * Each of the three frames lasts 300 ms, so one loop takes 900 ms. setOneShot(false) makes it
     * repeat, and state changes only toggle the visibility of mPlayingIndicator.
     */
    private void addImageResourceToViews() {
        mPlayingAnimationDrawable = new AnimationDrawable();
        mPlayingAnimationDrawable.addFrame(getResources().getDrawable(R.drawable.audio_play_1), 300);
        mPlayingAnimationDrawable.addFrame(getResources().getDrawable(R.drawable.audio_play_2), 300);
        mPlayingAnimationDrawable.addFrame(getResources().getDrawable(R.drawable.audio_play_3), 300);
        mPlayingIndicator.setImageDrawable(mPlayingAnimationDrawable);
        mPlayingAnimationDrawable.setOneShot(false);
        mPlayingAnimationDrawable.start();
    }


    /**
     * 设置播放状态
     * @param state
     */
    public void setAudioPlayingState(AudioPlayingState state) {
        // The play image and the animated indicator are always shown one at a time. The label and
        // status icon are set to match that pair.
        switch (state) {
            case AudioPlaying_Unkown:
            case AudioPlaying_Stop:
                mPlayImageView.setVisibility(VISIBLE);
                mPlayingIndicator.setVisibility(GONE);
                mPlayTv.setText("点击播放");
                mPlayingStatus.setImageResource(R.drawable.audio_play_status);
                break;
            case AudioPlaying_Playing:
                mPlayImageView.setVisibility(GONE);
                mPlayingIndicator.setVisibility(VISIBLE);
                mPlayTv.setText("点击停止");
                mPlayingStatus.setImageResource(R.drawable.audio_stop_status);
                break;
            // This branch matches the Unkown/Stop look, so any value not listed still shows as
            // stopped.
            default:
                mPlayImageView.setVisibility(VISIBLE);
                mPlayingIndicator.setVisibility(GONE);
                mPlayTv.setText("点击播放");
                mPlayingStatus.setImageResource(R.drawable.audio_play_status);
                break;
        }
    }

    public TextView getTv(){
        return mPlayTv;
    }

    /**
     * A value of 15 shows as "15秒".
     */
    public void setSecondTv(int second){
        mSecondTv.setText(second+"秒");
    }
    /**
     * The number is written as plain text, so 3 shows as "3".
     */
    public void setPositionTv(int positin){
        position_tv.setText(String.valueOf(positin));
    }

    /**
     * The label is set first. A matching string then calls setAudioPlayingState, which writes the
     * same label again and sets the matching views.
     */
    public void setTv(String stateStr){
        mPlayTv.setText(stateStr);
        // Only the play label stops MediaPlayerUtil. Any string other than the two labels changes
        // the text but leaves the views and playback as they were.
        if(TextUtils.equals("点击播放",stateStr)){
            setAudioPlayingState(AudioPlayingState.AudioPlaying_Stop);
            MediaPlayerUtil.stop();
        }else  if(TextUtils.equals("点击停止",stateStr)) {
            setAudioPlayingState(AudioPlayingState.AudioPlaying_Playing);
        }
    }


    public enum AudioUploadState {
        AudioUpload_Unkown,
        AudioUpload_Uploading,
        AudioUpload_SuccessFinish,
        AudioUpload_Failure
    }

    /**
     * Unkown and Stop look the same on screen.
     */
    public enum AudioPlayingState {
        AudioPlaying_Unkown,
        AudioPlaying_Playing,
        AudioPlaying_Stop
    }
}

/*
 * A horizontal LinearLayout that shows a recorded clip as a play/stop label next to either a
 * static play image or a looping playing animation. The constructor inflates the layout and sets
 * up the animation. It then shows the stopped look, and later changes come from
 * setAudioPlayingState or from setTv with one of the two label strings.
 */
package com.garbedor.zgtxmall.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;

/**
 * 录音播放布局
 */

public class AudioPlayView extends LinearLayout {


    private Context mContext;
    private TextView mPlayTv;
    private ImageView mPlayImageView;
    private ImageView mPlayingIndicator;
    public AnimationDrawable mPlayingAnimationDrawable = null;

    public AudioPlayView (Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated before init looks up its views, or findViewById would return
     * nothing to cast.
     */
    public AudioPlayView (Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.audio_play_view, this, true);
        init(context);
    }

    private void init(Context context) {
        // Gravity and orientation are set in code, so the row is centered and horizontal whatever
        // the inflated layout says.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        mPlayTv = (TextView) findViewById(R.id.play_tv);
        mPlayImageView = (ImageView) findViewById(R.id.default_play_img);
        mPlayingIndicator = (ImageView) findViewById(R.id.mPlayingIndicator);

        addImageResourceToViews();

        setAudioPlayingState(AudioPlayingState.AudioPlaying_Unkown);
    }


    /**
     * Each of the three frames lasts 300 ms, so one loop takes 900 ms. The animation starts here
     * and runs the whole time, and playing only makes its view visible.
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
     * The play image and the animated indicator are never visible together. Unkown, Stop and
     * default all give the play label and the static image.
     */
    public void setAudioPlayingState(AudioPlayingState state) {
        switch (state) {
            case AudioPlaying_Unkown:
            case AudioPlaying_Stop:
                mPlayImageView.setVisibility(VISIBLE);
                mPlayingIndicator.setVisibility(GONE);
                mPlayTv.setText("点击播放");
                break;
            case AudioPlaying_Playing:
                mPlayImageView.setVisibility(GONE);
                mPlayingIndicator.setVisibility(VISIBLE);
                mPlayTv.setText("点击停止");
                break;
            default:
                mPlayImageView.setVisibility(VISIBLE);
                mPlayingIndicator.setVisibility(GONE);
                mPlayTv.setText("点击播放");
                break;
        }
    }

    public TextView getTv(){
        return mPlayTv;
    }

    /**
     * The text is set first, and a matching state call then writes the same label again.
     */
    public void setTv(String stateStr){
        mPlayTv.setText(stateStr);
        // Only the play label also stops MediaPlayerUtil. Any other text that is neither label is
        // shown without changing the views.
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

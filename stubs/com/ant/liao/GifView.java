// Stand-in for the com.ant.liao GifView widget. It shows the image (for a GIF, its first frame)
// as an ImageView would; the image type only picks how the image fills the view.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER, COVER
    }

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    public void setGifImageType(GifImageType type) {
        setScaleType(type == GifImageType.COVER ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}

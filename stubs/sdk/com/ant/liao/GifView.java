/*
 * Stand-in for the GifView widget library (com.ant.liao.GifView), which no registry serves
 * (README, "Stand-ins"). It shows the GIF resource it is given as an ImageView would (its first
 * frame); the image type only tells how the real widget paced its decoding.
 */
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
        // one still frame: there is no pacing to choose
    }
}

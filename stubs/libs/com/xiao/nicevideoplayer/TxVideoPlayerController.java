/* Stand-in for the NiceVideoPlayer library (not served here): the cover shown over the player,
 * a picture and a title, hidden once the video plays. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {
    private final ImageView image;
    private final TextView title;

    public TxVideoPlayerController(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** This stand-in shows no length. */
    public void setLenght(long length) {
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
    }
}

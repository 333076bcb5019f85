/* Stand-in for the NiceVideoPlayer library (not served here): plays a URL with
 * android.media.MediaPlayer on a SurfaceView, the controller's cover on top until playback starts. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    private final SurfaceView surfaceView;
    private TxVideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    /** The surface once it is created, until it is destroyed. */
    private SurfaceHolder surface;
    private String url;
    private Map<String, String> headers;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
    }

    /** MediaPlayer plays every type here. */
    public void setPlayerType(int playerType) {
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        if (surface != null) mediaPlayer.setDisplay(surface);
        // In the library the controller stays on top and switches to its playing, error or
        // completed state. Here the whole controller is hidden once playback is prepared, and no
        // listener hears of errors or of the end.
        mediaPlayer.setOnPreparedListener(mp -> {
            controller.setVisibility(View.GONE);
            mp.start();
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            release();
        }
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

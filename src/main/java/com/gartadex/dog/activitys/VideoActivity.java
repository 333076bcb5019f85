/*
 * Plays a single video whose address arrives as the url intent extra. onBaseCreate sets up the
 * player once, with a controller that shows a placeholder image, and starts playback right away.
 * onStop releases the player through the shared manager, and back only closes the screen.
 */
package com.gartadex.dog.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.gartadex.dog.R;
import com.gartadex.dog.net.Api;

public class VideoActivity extends BaseActivity {


    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    /**
     * Read from the intent in initData; if the extra is missing it stays null and is passed to
     * setUp as is.
     */
    String url;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        niceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        // The controller is given the fixed length 98000 rather than one read from the video.
        controller.setLenght(98000);
        controller.setTitle(null);
        controller.setImage(R.drawable.def_img);
        niceVideoPlayer.setController(controller);
        niceVideoPlayer.setUp(url, null);
        // Playback starts as soon as the player is set up, with no tap needed.
        niceVideoPlayer.start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_video_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releases whichever player the manager tracks, so leaving the screen ends playback. Setup
        // runs only at creation, so returning to this same instance does not restart the video.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @OnClick({R.id.back_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_click:
                finish();
                break;
        }
    }
}

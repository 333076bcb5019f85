/*
 * The constructor fills VideoActivity's fields from the view tree and keeps back_click so unbind
 * can detach it later. Binding needs the content view to be set first, because the lookups throw
 * on missing views. unbind can run only once.
 */
package com.gartadex.dog.activitys;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.gartadex.dog.R;

/**
 * Binds topRl and niceVideoPlayer and routes back_click to onViewClicked.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View backClickView;

  public VideoActivity_ViewBinding(VideoActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // string names the field in that error.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    backClickView = view;
    // The debouncing listener ignores a second tap that comes in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.niceVideoPlayer = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}

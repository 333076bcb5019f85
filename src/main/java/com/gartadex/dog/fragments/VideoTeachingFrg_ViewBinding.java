/*
 * Connects VideoTeachingFrg to its inflated layout. The constructor fills five view fields and
 * hooks debounced listeners on history_click and sel_click, both of which call onViewClicked.
 * unbind may run once; it clears the fields, detaches the two listeners, and throws if called
 * again.
 */
package com.gartadex.dog.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gartadex.dog.R;

public class VideoTeachingFrg_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment and is nulled by unbind to mark the binding as cleared.
   */
  private VideoTeachingFrg target;

  private View historyClickView;

  private View selClickView;

  public VideoTeachingFrg_ViewBinding(final VideoTeachingFrg target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view is of another class, so the layout must
    // contain all five views.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.dataRecy = Utils.findRequiredViewAsType(source, R.id.data_recy, "field 'dataRecy'", RecyclerView.class);
    target.hisRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recy, "field 'hisRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.history_click, "method 'onViewClicked'");
    historyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_click, "method 'onViewClicked'");
    selClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoTeachingFrg target = this.target;
    // Reached on a second unbind, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.dataRecy = null;
    target.hisRecyclerView = null;
    target.refresh = null;
    target.scrollview = null;

    // Each listener is removed before its reference is dropped, releasing the fragment that the
    // listener holds.
    historyClickView.setOnClickListener(null);
    historyClickView = null;
    selClickView.setOnClickListener(null);
    selClickView = null;
  }
}

/*
 * Connects MineFragment to its inflated layout. The constructor looks up four views into the
 * fragment's fields and attaches a debounced click listener to eight views, each forwarding to
 * onViewClicked. The click views are kept in private fields so unbind can detach their listeners
 * later. unbind clears the fragment's fields and these references, and may run only once: a second
 * call throws IllegalStateException.
 */
package com.gartadex.dog.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.dog.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment and is set to null by unbind, which uses null as the already-unbound
   * marker.
   */
  private MineFragment target;

  private View vipTokenView;

  private View editClickView;

  private View outClickView;

  private View privacyPolicyClickView;

  private View clearClickView;

  private View aboutUsClickView;

  private View feedbackClickView;

  private View encourageClickView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from the layout
    // or the view is of another class.
    target.mineHeadImg = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mineHeadImg'", ImageView.class);
    target.mineNameTv = Utils.findRequiredViewAsType(source, R.id.mine_name_tv, "field 'mineNameTv'", TextView.class);
    target.mineInfoTv = Utils.findRequiredViewAsType(source, R.id.mine_info_tv, "field 'mineInfoTv'", TextView.class);
    // vipToken is both a field and a click target, so it is looked up once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.vipToken, "field 'vipToken' and method 'onViewClicked'");
    target.vipToken = Utils.castView(view, R.id.vipToken, "field 'vipToken'", ImageView.class);
    vipTokenView = view;
    // DebouncingOnClickListener drops clicks that come too soon after the previous one, so a
    // double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining click views have no field in MineFragment, so only their listener and the
    // local reference are kept.
    view = Utils.findRequiredView(source, R.id.edit_click, "method 'onViewClicked'");
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_click, "method 'onViewClicked'");
    outClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_click, "method 'onViewClicked'");
    privacyPolicyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_click, "method 'onViewClicked'");
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_click, "method 'onViewClicked'");
    aboutUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_click, "method 'onViewClicked'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encourage_click, "method 'onViewClicked'");
    encourageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind lands here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views once the layout is released.
    target.mineHeadImg = null;
    target.mineNameTv = null;
    target.mineInfoTv = null;
    target.vipToken = null;

    // Each listener is removed before its reference is dropped, because every listener holds the
    // fragment.
    vipTokenView.setOnClickListener(null);
    vipTokenView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    outClickView.setOnClickListener(null);
    outClickView = null;
    privacyPolicyClickView.setOnClickListener(null);
    privacyPolicyClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    aboutUsClickView.setOnClickListener(null);
    aboutUsClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    encourageClickView.setOnClickListener(null);
    encourageClickView = null;
  }
}

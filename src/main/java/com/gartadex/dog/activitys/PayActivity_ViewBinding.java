/*
 * Connects PayActivity's layout to its fields and click handler: it fills oldMoney and routes taps
 * on the three buttons to onViewClicked, and unbind undoes both.
 */
package com.gartadex.dog.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.dog.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View backClickView;

  private View toPayClickView;

  private View topayClickView;

  /**
   * Looks views up under the window's decor view, so the content view must already be set.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the id is missing or the view has another class, so a layout
    // without this view fails at bind time.
    target.oldMoney = Utils.findRequiredViewAsType(source, R.id.oldMoney, "field 'oldMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    backClickView = view;
    // Debounced: after a click, further clicks on any debounced view are ignored until the main
    // thread runs the queued re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_pay_click, "method 'onViewClicked'");
    toPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topay_click, "method 'onViewClicked'");
    topayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws. target is cleared first so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldMoney = null;

    // Removing the listeners stops these views from calling into the unbound activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    toPayClickView.setOnClickListener(null);
    toPayClickView = null;
    topayClickView.setOnClickListener(null);
    topayClickView = null;
  }
}

/*
 * Wires RegisterActivity's views. Five fields are looked up as required views, getCodeClick serves
 * as both a field and a click target, and taps on get-code, back and register all go to
 * onViewClicked. unbind clears the six fields, detaches the three listeners and may run only once.
 */
package com.gartadex.dog.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.dog.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The bound button views are kept so unbind can remove their listeners.
   */
  private View getCodeClickView;

  private View backClickView;

  private View registerClickView;

  /**
   * Binds against the window's decor view, which needs the content view already set.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the named class, and
    // the error message names the field.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.affPasswordEdit = Utils.findRequiredViewAsType(source, R.id.aff_password_edit, "field 'affPasswordEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    // One lookup serves both roles: the plain view gets the listener and the cast view fills the
    // field. The description names both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.get_code_click, "field 'getCodeClick' and method 'onViewClicked'");
    target.getCodeClick = Utils.castView(view, R.id.get_code_click, "field 'getCodeClick'", TextView.class);
    getCodeClickView = view;
    // Debounced: after one click, further clicks on any debounced view are ignored until the main
    // thread runs the posted re-enable, which limits double sends from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_click, "method 'onViewClicked'");
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind. target is nulled before the fields so the binding no longer
    // references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.affPasswordEdit = null;
    target.codeEdit = null;
    target.getCodeClick = null;

    // Removing the listeners stops these views from calling onViewClicked on an unbound activity.
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
  }
}

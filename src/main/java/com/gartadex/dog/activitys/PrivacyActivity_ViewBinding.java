/*
 * Fills PrivacyActivity's two text views and title layout from its view tree, and clears them
 * again in unbind.
 */
package com.gartadex.dog.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartadex.dog.R;
import com.gartadex.lib_base.views.FontLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * Uses the decor view as the lookup root, so binding must come after the content view is set.
   */
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // unbind runs once; a second call throws, and the first drops the activity reference before
    // clearing fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.layoutTitle = null;
  }
}

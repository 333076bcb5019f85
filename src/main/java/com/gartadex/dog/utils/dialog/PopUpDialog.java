/*
 * Both factories build an untitled Dialog with the given layout and a transparent window,
 * differing only in width; the caller shows it.
 */
package com.gartadex.dog.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing a layout at a gravity, its width wrapping the layout or matching the screen.
 */
public class PopUpDialog {

    public static Dialog btmWrapLog(Context context, int layoutId, int gravity) {
        return create(context, layoutId, gravity, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static Dialog btmMatchLog(Context context, int layoutId, int gravity) {
        return create(context, layoutId, gravity, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static Dialog create(Context context, int layoutId, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, or Android throws because the window already has
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        // Set after the content, so the window takes the requested width; the height always wraps
        // the content.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}

package com.gartadex.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The title bar: holds the back arrow iv_nav_back and the title tv_nav_title.
 */
public class FontLayout extends RelativeLayout {

    public FontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

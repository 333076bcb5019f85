/* Stand-in for SmartRefreshLayout 1.x (not served here): a frame around one scrolling child; a
 * pull down while the child is at its top, or autoRefresh(), starts a refresh. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_DISTANCE = 150;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * The library scrolls a header into view and animates it. This stub calls onRefresh at once on
     * the caller's thread and draws no header.
     */
    public boolean autoRefresh() {
        if (refreshing || onRefreshListener == null) return false;
        refreshing = true;
        onRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > PULL_DISTANCE
                && !getChildAt(0).canScrollVertically(-1)) {
            autoRefresh();
        }
        return false;
    }
}

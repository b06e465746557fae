// Replaces the SmartRefreshLayout library's SmartRefreshLayout (com.scwang.smartrefresh.layout).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Holds one content view. A downward drag while the content is at its top moves the content down
 * by half the drag, up to twice the header height (60dp); released at or past the header height
 * it starts a refresh and holds the content there until {@link #finishRefresh()}, otherwise it springs back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the listener told of refreshes. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Sets the listener told of refreshes and of the pull. */
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        // Both setters share one listener slot in this stub, so the later call replaces the
        // earlier listener. SmartRefreshLayout keeps the two listeners apart and tells both when a
        // refresh starts.
        this.listener = listener;
    }

    /** Ends the refresh in progress and lets the content spring back. */
    @Override
    public void finishRefresh() {
        refreshing = false;
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Touches on the layout itself (no child took them) may still start a pull.
            return startsDrag(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.min((ev.getY() - downY) / 2, 2 * headerHeight);
                moveTo(Math.max(offset, 0), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getContent().getTranslationY() >= headerHeight) {
                    refreshing = true;
                    animateTo(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    animateTo(0);
                }
                break;
        }
        return true;
    }

    /** Records a press and answers whether this event turns it into a downward pull of top content. */
    private boolean startsDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !getContent().canScrollVertically(-1)) {
                if (animator != null) {
                    animator.cancel();
                }
                downY = ev.getY();
                dragging = true;
            }
        }
        return dragging;
    }

    private View getContent() {
        return getChildAt(0);
    }

    /** Places the content offset px down and reports it as a pull or as a release. */
    private void moveTo(float offset, boolean pulling) {
        getContent().setTranslationY(offset);
        if (listener instanceof SimpleMultiPurposeListener) {
            SimpleMultiPurposeListener l = (SimpleMultiPurposeListener) listener;
            if (pulling) {
                l.onHeaderPulling(null, offset / headerHeight, (int) offset, 0, headerHeight);
            } else {
                l.onHeaderReleasing(null, offset / headerHeight, (int) offset, 0, headerHeight);
            }
        }
    }

    /** Slides the content from where it is to offset px, reporting each step as a release. */
    private void animateTo(float offset) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(getContent().getTranslationY(), offset).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }
}

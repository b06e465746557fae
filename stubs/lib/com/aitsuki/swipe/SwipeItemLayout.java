// Replaces the SwipeItemLayout library's SwipeItemLayout (com.aitsuki.swipe).
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child is a menu placed just past
 * its right edge. A horizontal drag scrolls the row left to reveal the menu; on release it opens
 * fully if more than half the menu shows, else closes.
 */
public class SwipeItemLayout extends FrameLayout {

    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private int downScrollX;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Allows or forbids swiping; forbidding also closes the row. */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            close();
        }
    }

    /** Hides the menu again. */
    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getChildAt(1);
        menu.layout(getWidth(), menu.getTop(), getWidth() + menu.getMeasuredWidth(), menu.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return startsDrag(ev) || (swipeEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        }
        int menuWidth = getChildAt(1).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int x = downScrollX - (int) (ev.getX() - downX);
                scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                break;
        }
        return true;
    }

    /** Records a press and answers whether this event turns it into a horizontal swipe. */
    private boolean startsDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downScrollX = getScrollX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeEnable) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                // The list and the refresh layout above must not take the rest of this swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                dragging = true;
            }
        }
        return dragging;
    }
}

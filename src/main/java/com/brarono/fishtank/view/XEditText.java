package com.brarono.fishtank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * @description 扩展EditText,添加左右边drawble的事件监听
 */
public class XEditText extends EditText {
    /**
     * Indexes into the array returned by getCompoundDrawables, which is ordered left, top, right,
     * bottom.
     */
    final int leftIndex = 0;
    final int topIndex = 1;
    final int rightIndex = 2;
    final int bottomIndex = 3;
    private DrawableLeftListener leftListener;
    private DrawableRightListener rightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public XEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 左边图标监听
     *
     * @param listener 回调
     */
    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.leftListener = listener;
    }

    /**
     * setDrawableRightListener
     *
     * @param listener 回调
     */
    public void setDrawableRightListener(DrawableRightListener listener) {
        this.rightListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so a tap counts as complete when the finger lifts. Other
        // actions pass through to normal EditText handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (rightListener != null) {
                    Drawable rightDrawable = getCompoundDrawables()[rightIndex];
                    // The tap's X within this view is compared with the drawable's width from the
                    // right edge. The right drawable is checked first and wins if both regions
                    // overlap.
                    if (rightDrawable != null && event.getX() >= (getWidth() - rightDrawable.getBounds().width())) {
                        rightListener.onClick(this);
                        // Consuming the event stops EditText from also moving the cursor or
                        // opening the keyboard for this tap.
                        return true;
                    }
                }
                if (leftListener != null) {
                    Drawable leftDrawable = getCompoundDrawables()[leftIndex];
                    // The left hit zone is the drawable width measured from the view's left edge,
                    // with the tap's X within this view as on the right side.
                    if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()) {
                        leftListener.onClick(this);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 左边图标监听接口
     */
    public interface DrawableLeftListener {
        /**
         * 点击时回调
         *
         * @param view 被点击View
         */
        void onClick(View view);
    }

    /**
     * 右边图标监听接口
     */
    public interface DrawableRightListener {
        /**
         * 点击时回调
         *
         * @param view 被点击View
         */
        void onClick(View view);
    }


}

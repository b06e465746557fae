package com.brarono.fishtank.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn on the canvas: a grey outlined track with the knob on the left when off, a
 * green track with the knob on the right when on. Only taps notify the listener; setOpen and
 * setToggle change the state silently (setOpen jumps, setToggle slides like a tap).
 */
public class AppleSwitch extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();

    private boolean open;
    /** Knob position, 0 = left (off) to 1 = right (on). */
    private float progress;
    private ValueAnimator animator;
    private OnToggleListener listener;

    public AppleSwitch(Context context) {
        super(context);
    }

    public AppleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp. resolveSize takes the parent's exact size, or caps the request at
        // its AT_MOST size.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: h = 31 gives r = 15.5 and stroke of about 1.94.
        float w = getWidth(), h = getHeight(), r = h / 2, stroke = h / 16;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((Integer) argb.evaluate(progress, COLOR_OFF, COLOR_ON));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // Off: the track's inside stays white, shrinking away as the knob moves right.
        paint.setColor(Color.WHITE);
        // The inset runs from stroke at progress 0 to r at progress 1. At r the white rect has
        // zero height and disappears.
        float inset = stroke + (r - stroke) * progress;
        rect.set(inset, inset, w - inset, h - inset);
        canvas.drawRoundRect(rect, r - inset, r - inset, paint);
        // The knob centre runs from r to w - r, since r + (w - h) = w - r.
        float cx = r + (w - h) * progress;
        canvas.drawCircle(cx, r, r - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke / 2);
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, r, r - stroke, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Returning true for the whole gesture is what makes ACTION_UP arrive. The switch flips
        // only on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the new state.
        setToggle(!open);
        if (listener != null) {
            listener.onToggle(open);
        }
        return super.performClick();
    }

    /**
     * Sets the state at once, without animation and without telling the listener.
     */
    public void setOpen(boolean open) {
        // Cancelling first keeps a running slide from overwriting progress afterwards.
        if (animator != null) {
            animator.cancel();
        }
        this.open = open;
        progress = open ? 1 : 0;
        invalidate();
    }

    /**
     * Slides the knob to the given state; the listener is not told.
     */
    public void setToggle(boolean open) {
        // open changes before the slide, so getSwitchState returns the new state at once.
        this.open = open;
        if (animator != null) {
            animator.cancel();
        }
        // The slide starts from the current progress, so a reversal mid-slide continues from where
        // the knob is.
        animator = ValueAnimator.ofFloat(progress, open ? 1 : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public boolean getSwitchState() {
        return open;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public static interface OnToggleListener {
        public void onToggle(boolean on);
    }
}

package com.brarono.fishtank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Vertical picker over a list of texts; the value is the index of the picked text.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // only scrolled, never typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Replaces the texts. The old texts are cleared before the range changes, because NumberPicker
     * reads them for every index of its range and a shorter array would be indexed past its end.
     */
    @Override
    public void setDisplayedValues(String[] values) {
        // values must not be null, since its length sets the range.
        super.setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        super.setDisplayedValues(values);
    }

    public void setPickedIndexRelativeToRaw(int index) {
        // Index 0 is the first text. NumberPicker clamps the value into its min to max range.
        setValue(getMinValue() + index);
    }

    /**
     * 当前选中的文字
     */
    public String getContentByCurrValue() {
        // Subtracting the minimum turns the value into an index of the displayed texts.
        return getDisplayedValues()[getValue() - getMinValue()];
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        // The wrapper hands the listener this subtype. listener must not be null, because the
        // wrapper calls it unchecked.
        super.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                listener.onScrollStateChange(NumberPickerView.this, scrollState);
            }
        });
    }

    public static interface OnScrollListener {
        public void onScrollStateChange(NumberPickerView view, int scrollState);
    }
}

/*
 * Generic prompt dialog with a tip line and up to two option buttons. The constructor inflates the
 * layout, sets the window width to 80% of the display, caches the views and routes both option
 * clicks to onClick, which forwards them by view id to an optional ClickOptionsListener. Callers
 * fill in the texts through the setters and can hide the second option with its divider for a
 * one-button prompt. The dialog never dismisses itself on a click; the listener has to.
 */
package com.brarono.fishtank.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarono.fishtank.R;

public class DialogBase extends Dialog implements View.OnClickListener {

    private TextView tv_tip;
    private View view_line;
    private TextView tv_option1;
    private TextView tv_option2;

    private ClickOptionsListener listener;

    public DialogBase(Context context) {
        super(context, R.style.DialogBase);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mDialogView = inflater.inflate(R.layout.dialog_base, null);
        setContentView(mDialogView);
        Window mDialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = mDialogWindow.getAttributes();
        // 80% of the display width, e.g. 1080 pixels gives 864.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        mDialogWindow.setAttributes(layoutParams);

        bindViews(mDialogView);
        // Views must be bound first, since wiring the clicks dereferences them.
        bindClicks();
    }


    private void bindClicks() {
        tv_option1.setOnClickListener(this);
        tv_option2.setOnClickListener(this);
    }


    private void bindViews(View mDialogView) {
        tv_tip = (TextView) mDialogView.findViewById(R.id.tv_dialog_base_tip);
        tv_option1 = (TextView) mDialogView.findViewById(R.id.tv_dialog_base_option1);
        tv_option2 = (TextView) mDialogView.findViewById(R.id.tv_dialog_base_option2);
        view_line = mDialogView.findViewById(R.id.view_dialog_base_line);
    }

    /**
     * 设置提示语
     */
    public void setTipText(String text) {
        tv_tip.setText(text);
    }

    /**
     * 设置选项1
     */
    public void setOption1Text(String text) {
        tv_option1.setText(text);
    }

    /**
     * 设置选项2
     */
    public void setOption2Text(String text) {
        tv_option2.setText(text);
    }

    /**
     * 隐藏线和选项2 只保留提示和选项1
     */
    public void hideDividerAndOption2() {
        // GONE also removes the divider and option 2 from the layout, so option 1 can take their
        // space.
        view_line.setVisibility(View.GONE);
        tv_option2.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_dialog_base_option1:
                // With no listener set, option clicks do nothing.
                if (listener != null) {
                    listener.onOption1Click();
                }
                break;
            case R.id.tv_dialog_base_option2:
                if (listener != null) {
                    listener.onOption2Click();
                }
                break;
        }

    }

    public static interface ClickOptionsListener {
        public void onOption1Click();
        public void onOption2Click();
    }

    /**
     * Clicks read this field when they happen, so the listener can be set before or after show.
     */
    public void setClickOptionsListener(ClickOptionsListener listener) {
        this.listener = listener;
    }


}

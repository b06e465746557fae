/*
 * Confirmation dialog sized to the screen: the constructor styles the window, inflates the layout
 * at the app's stored screen width and height, and wires two buttons. Confirm dismisses the dialog
 * and then notifies the Callback; cancel only dismisses.
 */
package com.brarono.fishtank.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;

public class CleanFeedingOutletDialog extends Dialog {


    private Callback callback;

    private Window window;


    public CleanFeedingOutletDialog(Context context, Callback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
        // Animation and dim are applied to the window that the Dialog constructor has already
        // created, before the content is set.
        configureWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.clean_feeding_point_dialog, null), new ViewGroup.LayoutParams(
                MyApp.getInstance().screenWidth, MyApp.getInstance().screenHeight));
        // The buttons are looked up after setContentView, since findViewById searches the inflated
        // content.
        bindButtons();
    }



    /**
     * 窗口参数
     */
    public void configureWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
    }

    /**
     * 绑定按钮事件
     */
    private void bindButtons() {
        TextView txtOk = (TextView)findViewById(R.id.btn_ok);
        TextView txtCancel = (TextView)findViewById(R.id.btn_cancel);


        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
                // callback is called without a null check, so the constructor needs a non-null
                // Callback.
                callback.onConfirmed();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to run its action once the user confirms.
     */
    public static interface Callback {
        public void onConfirmed();
    }
}

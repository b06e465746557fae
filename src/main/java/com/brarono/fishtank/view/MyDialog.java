package com.brarono.fishtank.view;

import android.content.Context;

import com.brarono.fishtank.R;

/**
 * Asks before the tank is reset: option 1 confirms, option 2 cancels. Either option dismisses the
 * dialog; the callback runs only on confirm, after dismissal.
 */
public class MyDialog extends DialogBase {

    /**
     * callback must not be null, because confirm calls it unchecked. The dialog is dismissed
     * before the callback, so the callback never runs with this dialog still showing.
     */
    public MyDialog(Context context, final Callback callback) {
        super(context);
        setTipText(context.getString(R.string.my_dialog_reset_tip));
        setOption1Text(context.getString(R.string.confirm));
        setOption2Text(context.getString(R.string.cancle));
        setClickOptionsListener(new ClickOptionsListener() {
            @Override
            public void onOption1Click() {
                dismiss();
                callback.onConfirm();
            }

            @Override
            public void onOption2Click() {
                dismiss();
            }
        });
    }

    public static interface Callback {
        public void onConfirm();
    }
}

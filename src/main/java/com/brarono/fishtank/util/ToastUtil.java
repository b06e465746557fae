/*
 * Shows a long toast with the given text and does nothing when the text is null or empty.
 */
package com.brarono.fishtank.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(String text, Context context) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();

        }

    }
}

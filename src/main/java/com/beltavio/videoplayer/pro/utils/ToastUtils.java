/*
 * Shows a Toast at once, short or long.
 */
package com.beltavio.videoplayer.pro.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Builds and shows the toast in a single call, so no Toast is returned.
     */
    public static void showMessageShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

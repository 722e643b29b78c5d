package com.beltavio.videoplayer.pro.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtils {
    /**
     * The colour resource as an ARGB int, for the context's theme.
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}

/*
 * Sets a TextView's typeface to one of four font files under assets/fonts, one method per weight
 * or style.
 */
package com.beltavio.videoplayer.pro.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's fonts, kept in assets/fonts.
 */
public class FontUtils {
    /**
     * Each call loads the asset anew; nothing is cached between calls.
     */
    public static void setFont(TextView textView, AssetManager assetManager) {
        textView.setTypeface(Typeface.createFromAsset(assetManager, "fonts/font_regular.ttf"));
    }

    /**
     * Same pattern with the thin face.
     */
    public static void setFontThin(TextView textView, AssetManager assetManager) {
        textView.setTypeface(Typeface.createFromAsset(assetManager, "fonts/font_thin.ttf"));
    }

    /**
     * Thin italic face.
     */
    public static void setFontThinItalic(TextView textView, AssetManager assetManager) {
        textView.setTypeface(Typeface.createFromAsset(assetManager, "fonts/font_thin_italic.ttf"));
    }

    /**
     * Bold face.
     */
    public static void setFontBold(TextView textView, AssetManager assetManager) {
        textView.setTypeface(Typeface.createFromAsset(assetManager, "fonts/font_bold.ttf"));
    }
}

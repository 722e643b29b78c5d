/*
 * Configures Glide for the whole app so that every request defaults to decoding images as RGB_565,
 * which uses two bytes per pixel instead of ARGB_8888's four and has no alpha channel.
 */
package com.beltavio.videoplayer.pro.utils.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's config module, sets RGB_565 as the default decode format.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Per-request options can still override this default, and PREFER lets Glide fall back to
        // ARGB_8888 where an image needs transparency.
        builder.setDefaultRequestOptions(
                RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565));
    }
}

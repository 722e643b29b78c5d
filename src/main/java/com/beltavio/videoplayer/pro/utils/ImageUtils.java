/*
 * Loads image files into views with Glide and registers image files in the shared MediaStore image
 * collection.
 */
package com.beltavio.videoplayer.pro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.utils.glide.GlideApp;

import java.io.File;

public class ImageUtils {
    /**
     * Crops to fill the view, showing ic_no_image while loading and if the file cannot be decoded.
     */
    public static void loadImageFromUriToView(Context context, File file, ImageView imageView) {
        GlideApp.with(context)
                .load(file)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_no_image)
                        .error(R.drawable.ic_no_image))
                .into(imageView);
    }

    public static ContentValues getContentValueForImage(File file) {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.TITLE, file.getName());
        image.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        image.put(MediaStore.Images.Media.DESCRIPTION, "From app DN Player");
        // The type is always JPEG, whatever the file's extension.
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        image.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        // MediaStore dates are in seconds, so milliseconds are divided by 1000; for example, 5,432
        // ms gives 5.
        image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        return image;
    }

    /**
     * Only a row built from the file's name and path is inserted; this method writes no image
     * bytes.
     */
    public static void saveImageToGallery(Context context, File file) {
        ContentValues image = getContentValueForImage(file);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }
}

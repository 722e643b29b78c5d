package com.beltavio.videoplayer.pro.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.io.File;
import java.util.Locale;

public class CommonUtils {

    /**
     * A popup menu shows no icons, so each item's icon is moved into its title as an image span
     * in front of the text.
     */
    public static void insertMenuItemIcons(Context context, PopupMenu popupMenu) {
        Menu menu = popupMenu.getMenu();
        int iconSize = Math.round(24 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            Drawable icon = menuItem.getIcon();
            if (icon == null) continue;
            icon.setBounds(0, 0, iconSize, iconSize);
            SpannableStringBuilder title = new SpannableStringBuilder("   " + menuItem.getTitle());
            title.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(title);
            menuItem.setIcon(null);
        }
    }

    /**
     * The text of the clipboard's first item, or null when the clipboard holds none.
     */
    public static String getCopiedString(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) return null;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * For example 1536 gives "1.5 KB" and 10485760 gives "10.0 MB".
     */
    public static String getSizeFromBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * Columns for a MediaStore video row that points at the downloaded file by absolute path.
     */
    public static ContentValues getContentValueForVideo(File file) {
        ContentValues video = new ContentValues();
        long now = System.currentTimeMillis() / 1000;
        video.put(MediaStore.Video.Media.TITLE, file.getName());
        video.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        video.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        video.put(MediaStore.Video.Media.SIZE, file.length());
        video.put(MediaStore.Video.Media.DATE_ADDED, now);
        video.put(MediaStore.Video.Media.DATE_MODIFIED, now);
        return video;
    }
}

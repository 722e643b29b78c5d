/*
 * Runs each query, insert, update and delete straight on one SQLite table picked from the URI,
 * adding an _id condition for single-item URIs.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.List;

/*
 * Stand-in for Android's MediaStore provider (authority "media"), which is part of the host and
 * which Robolectric does not have. Tests and the start register it with
 * Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY). It keeps the video
 * and image collections (content://media/external/video/media and .../images/media, each row also
 * at .../<_id>) in an in-memory SQLite database with the columns the app reads and writes.
 */
public class MediaProvider extends ContentProvider {
    private static final String COLUMNS = MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MediaStore.MediaColumns.DATA + " TEXT, "
            + MediaStore.MediaColumns.TITLE + " TEXT, "
            + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, "
            + MediaStore.Images.Media.DESCRIPTION + " TEXT, "
            + MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
            + MediaStore.MediaColumns.SIZE + " INTEGER, "
            + MediaStore.MediaColumns.DATE_ADDED + " INTEGER, "
            + MediaStore.MediaColumns.DATE_MODIFIED + " INTEGER, "
            + MediaStore.Video.Media.DURATION + " INTEGER";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table from content://media/<volume>/<video|images>/media[/<_id>]. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only the video and images collections exist here; other MediaStore collections such as
        // audio or files throw, unlike the platform provider, which serves them.
        if (segments.size() < 3 || !segments.get(2).equals("media")
                || !(segments.get(1).equals("video") || segments.get(1).equals("images"))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(1);
    }

    /** Adds the row id of a .../media/<_id> URI to the selection. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        String byId = MediaStore.MediaColumns._ID + " = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, unlike the platform provider, which returns a MIME type for
        // media URIs.
        return null;
    }
}

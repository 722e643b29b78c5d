/*
 * Loads the device's videos from MediaStore and keeps them as the list that search, delete and
 * rename work on. startGetVideo rebuilds that list, newest added first. searchVideo filters only
 * this cached list, so it finds nothing until a load has run. deleteVideo and editVideoName change
 * the file, the MediaStore row and the cached Video together. That way the list stays consistent
 * with the storage.
 */
package com.beltavio.videoplayer.pro.ui.main;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.beltavio.videoplayer.pro.data.model.Video;
import com.beltavio.videoplayer.pro.ui.base.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends BaseViewModel<MainNavigator>{
    private static final String TAG = "MainViewModel";
    /**
     * Filled by startGetVideo; deleteVideo removes from it and editVideoName updates the entries
     * in place.
     */
    private List<Video> mListVideo;

    public MainViewModel(@NonNull Application application) {
        super(application);
        mListVideo = new ArrayList<>();
    }

    public List<Video> startGetVideo(){
        // A fresh list on each call drops results from any earlier load.
        mListVideo = new ArrayList<>();
        Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The path and the thumbnail are both read from the DATA column.
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA};

        Cursor cursor = getApplication().getContentResolver().query(uri,
                projection,
                null,
                null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null){
            int columnIndexPath = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int columnIndexDate = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
            int columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int columnIndexThumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            // -2330303 marks a missing duration column
            int columnIndexDuration;
            try {
                // Duration is read only on Android Q and later; on older versions, or if the
                // lookup throws, the marker makes every video's duration 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    columnIndexDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                else columnIndexDuration = -2330303;
            }catch (Exception err){
                columnIndexDuration = -2330303;
            }

            while (cursor.moveToNext()){
                Video video = new Video();
                video.setId(cursor.getString(columnIndexId));
                // Rows with no id or no path are skipped and never reach the list.
                if (video.getId() == null || cursor.getString(columnIndexPath) == null)
                    continue;
                video.setVideoPath(cursor.getString(columnIndexPath));
                video.setVideoThumb(cursor.getString(columnIndexThumb));
                try {
                    // A modified date that is missing or not numeric is stored as -1.
                    video.setVideoDate(Integer.parseInt(cursor.getString(columnIndexDate)));
                }catch (Exception err){
                    video.setVideoDate(-1);
                }

                // A duration that is null, empty or not numeric is stored as 0.
                if (columnIndexDuration != -2330303
                    && cursor.getString(columnIndexDuration) != null
                    && cursor.getString(columnIndexDuration).length() > 0){
                    try {
                        video.setVideoDuration(Integer.parseInt(cursor.getString(columnIndexDuration)));
                    }catch (Exception err){
                        video.setVideoDuration(0);
                    }
                }
                else video.setVideoDuration(0);
                mListVideo.add(video);
            }
            cursor.close();
        }
        return mListVideo;
    }

    /**
     * Returns videos whose name contains the key, ignoring case; an empty key matches every cached
     * video, and a null key throws.
     */
    public List<Video> searchVideo(String keySearch){
        List<Video> listSearchResult = new ArrayList<>();

        for (Video video : mListVideo){
            String videoName = video.getVideoName().toLowerCase();
            if (videoName.contains(keySearch.toLowerCase())){
                listSearchResult.add(video);
            }
        }
        return listSearchResult;
    }


    /**
     * Removes the MediaStore row first, then the cached entry and the file if it is still there.
     * The id must be numeric or parseLong throws.
     */
    public void deleteVideo(Video video){
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(video.getId()));

        getApplication().getContentResolver().delete(uri ,null ,null );
        mListVideo.remove(video);
        File file = new File(video.getVideoPath());
        if(file.exists())
            file.delete();
    }

    /**
     * Returns 1 on success, 0 if the rename fails, -1 if a file already exists at the new path,
     * and -2 if the title is not in the path or the old file is missing.
     */
    public int editVideoName(Video video, String newName){
        int status;
        File oldFile = new File(video.getVideoPath());
        if (!video.getVideoPath().contains(video.getVideoTitle())){
            return -2;
        }
        // Only the last occurrence, the file's own name, is replaced; the folders stay.
        int titleIndex = video.getVideoPath().lastIndexOf(video.getVideoTitle());
        // Example: path "/sdcard/Movies/clip.mp4" with title "clip" and new name "trip" gives
        // index 15 and the new path "/sdcard/Movies/trip.mp4".
        String newPath = video.getVideoPath().substring(0, titleIndex) + newName
                + video.getVideoPath().substring(titleIndex + video.getVideoTitle().length());
        File newFile = new File(newPath);

        if (newFile.exists())
            status =  -1;
        else if (!oldFile.exists())
            status = -2;
        else {
            boolean isSuccess = rename(oldFile, newFile);
            if (isSuccess) {
                ContentResolver resolver = getApplication().getContentResolver();
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, newFile.getAbsolutePath());
                // The MediaStore row with this id gets the new absolute path in DATA.
                resolver.update(videoUri,
                        values,
                        MediaStore.Video.Media._ID + " = ?",
                        new String[]{video.getId()});
                // The row's video follows the file, so playing and searching use the new path.
                video.setVideoPath(newFile.getAbsolutePath());
                status = 1;
            }
            else
                status = 0;
        }
        return status;
    }

    private boolean rename(File from, File to) {
        // The rename is attempted only when the parent folder and the source file exist; renameTo
        // reports failure as false.
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

}

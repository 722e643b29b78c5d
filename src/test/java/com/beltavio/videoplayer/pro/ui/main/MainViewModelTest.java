/*
 * Exercises MainViewModel directly against Robolectric's MediaStore provider. startGetVideo turns
 * provider rows into Video objects, searchVideo filters the loaded list, and editVideoName renames
 * a video and reports the outcome as a number. Each test resets the app singletons and the
 * provider, then builds a fresh view model on the application. searchVideo, and the list indices
 * used in the rename test, depend on startGetVideo having run first.
 */
package com.beltavio.videoplayer.pro.ui.main;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.beltavio.videoplayer.pro.data.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {
    private MainViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        resetApp();
        viewModel = new MainViewModel(app());
    }

    /**
     * Inserts a raw row, so a test can store values that addVideo never writes: a null path, a
     * non-numeric modified date or a null duration.
     */
    private void insert(String path, String dateModified, Integer duration, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateModified);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Rows are added with date added 3, 2 and 1, and the results keep that descending order. The
     * row without a path is dropped. The text date becomes -1 and the missing duration becomes 0.
     * The good row keeps its path as its thumbnail and its numeric date.
     */
    @Test
    public void startGetVideoSkipsRowsWithoutPathAndDefaultsBadDateAndMissingDuration() {
        insert(null, "100", 1000, 3);
        insert("/sdcard/Movies/odd.mp4", "yesterday", null, 2);
        insert("/sdcard/Movies/good.mp4", "1700000000", 5000, 1);

        List<Video> videos = viewModel.startGetVideo();

        assertEquals(2, videos.size());
        assertEquals("odd", videos.get(0).getVideoTitle());
        assertEquals(-1, videos.get(0).getVideoDate());
        assertEquals(0, videos.get(0).getVideoDuration());
        assertEquals("/sdcard/Movies/good.mp4", videos.get(1).getVideoThumb());
        assertEquals(1700000000, videos.get(1).getVideoDate());
        assertEquals(5000, videos.get(1).getVideoDuration());
    }

    /**
     * Matching ignores case and covers the extension as well, so .MKV finds concert.mkv; an empty
     * key returns every video.
     */
    @Test
    public void searchVideoMatchesNamesCaseInsensitively() {
        insert("/sdcard/Movies/Beach.mp4", "1", 0, 2);
        insert("/sdcard/Movies/concert.mkv", "1", 0, 1);
        viewModel.startGetVideo();

        assertEquals(1, viewModel.searchVideo("bEA").size());
        assertEquals(1, viewModel.searchVideo(".MKV").size());
        assertEquals(2, viewModel.searchVideo("").size());
        assertEquals(0, viewModel.searchVideo("zzz").size());
    }

    /**
     * Dates added 1, 2 and 3 put the file named after the Movies folder first and beach at index
     * 2. Results: -2 when the file is missing or its title differs from the file name, -1 when the
     * name is taken, and 0 when the move fails and the file stays put. 1 means success and also
     * updates the Video's path and the MediaStore row with the same id.
     */
    @Test
    public void editVideoNameReportsEachOutcome() throws Exception {
        File beach = addVideo("beach", 1);
        addVideo("concert", 2);
        File movies = addVideo(Environment.DIRECTORY_MOVIES, 3);
        List<Video> videos = viewModel.startGetVideo();
        Video beachVideo = videos.get(2);

        Video missing = new Video();
        missing.setVideoPath(new File(beach.getParentFile(), "gone.mp4").getPath());
        assertEquals(-2, viewModel.editVideoName(missing, "new"));
        Video renamedTitle = new Video();
        renamedTitle.setVideoPath(beach.getPath());
        renamedTitle.setVideoTitle("other");
        assertEquals(-2, viewModel.editVideoName(renamedTitle, "new"));

        assertEquals(-1, viewModel.editVideoName(beachVideo, "concert"));
        assertEquals(0, viewModel.editVideoName(beachVideo, "no_such_folder/beach2"));
        assertTrue(beach.exists());

        assertEquals(1, viewModel.editVideoName(beachVideo, "sunset"));
        File sunset = new File(beach.getParentFile(), "sunset.mp4");
        assertTrue(sunset.exists());
        assertEquals(sunset.getAbsolutePath(), beachVideo.getVideoPath());
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media._ID + " = ?",
                new String[]{beachVideo.getId()}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(sunset.getAbsolutePath(), cursor.getString(0));
        }

        // The title "Movies" is also the folder's name: only the file's own name changes.
        assertEquals(1, viewModel.editVideoName(videos.get(0), "trip"));
        assertTrue(new File(movies.getParentFile(), "trip.mp4").exists());
    }
}

package com.beltavio.videoplayer.pro.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.databinding.ActivityMainBinding;
import com.beltavio.videoplayer.pro.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/**
 * Starts the app with Robolectric as its host (there is no device here): the MediaStore stand-in
 * holds the files of the folder named by -Dvideos, storage permission is granted, MainActivity is
 * launched as the launcher does, and what the screen shows is printed and drawn to a PNG
 * (-Dscreen, default target/start-screen.png). Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File folder = new File(Objects.requireNonNull(System.getProperty("videos"), "give -Dvideos=<folder>"));
        File[] files = Objects.requireNonNull(folder.listFiles(File::isFile), "not a folder: " + folder);
        Arrays.sort(files);
        for (File file : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.SIZE, file.length());
            values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, file.lastModified() / 1000);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The native graphics runtime sets up its java.nio lookups on first use; doing that here,
        // on the main thread, keeps Glide's thumbnail thread from racing the first drawing to it.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMainBinding binding = activity.getViewDataBinding();

        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        System.out.println("visible area: " + (binding.dataListArea.getVisibility() == View.VISIBLE ? "video list"
                : binding.noDataErrorArea.getVisibility() == View.VISIBLE ? "no data: " + binding.noDataErrorTv.getText() + " / " + binding.noDataErrorBtn.getText()
                : binding.noPermissionArea.getVisibility() == View.VISIBLE ? "no permission" : "loading"));
        for (int i = 0; i < binding.dataListArea.getChildCount(); i++) {
            View row = binding.dataListArea.getChildAt(i);
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.video_title)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.video_duration)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}

package com.beltavio.videoplayer.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.android.providers.media.MediaProvider;
import com.facebook.ads.AdSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import com.sun.net.httpserver.HttpServer;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import java.util.function.BooleanSupplier;

/** Sets up the host the way a device would have it: MediaStore, storage files, permissions. */
public final class TestSupport {

    /** The app's singletons keep the first test's context; each test starts from none. */
    public static void resetApp() throws Exception {
        for (String name : new String[]{"data.local.preferences.PreferencesHelper", "data.DataManager",
                "data.remote.ApiHelper", "utils.ads.AdsShowCountManager", "utils.HighEcpmAdsUtils",
                "utils.LowEcpmAdsUtils", "utils.video.VideoDownloader"}) {
            java.lang.reflect.Field field = Class.forName("com.beltavio.videoplayer.pro." + name).getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        AdSettings.setTestMode(false);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes Movies/<name>.mp4 and lists it in MediaStore as added at dateAdded (seconds). */
    public static File addVideo(String name, long dateAdded) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateAdded);
        values.put(MediaStore.Video.Media.DURATION, 65000);
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static HttpServer pages;
    private static final Map<String, byte[]> PAGES = new ConcurrentHashMap<>();

    /**
     * Serves body at path from 127.0.0.1 and returns its http URL. https URLs of any host are
     * answered from here too, by path (the real sites can't be reached); a path under /chunked/
     * is sent without a length.
     */
    public static String serve(String path, String body) throws IOException {
        if (pages == null) {
            pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            pages.createContext("/", exchange -> {
                byte[] page = PAGES.get(exchange.getRequestURI().getPath());
                if (page == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().startsWith("/chunked/") ? 0 : page.length);
                    exchange.getResponseBody().write(page);
                }
                exchange.close();
            });
            pages.start();
            System.setProperty("test.pages.port", String.valueOf(pages.getAddress().getPort()));
            try {
                URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        return new URL("http", "127.0.0.1", Integer.getInteger("test.pages.port"), url.getFile()).openConnection();
                    }
                });
            } catch (Error alreadySet) {
                // Set by an earlier test class; it reads the port from the property.
            }
        }
        PAGES.put(path, body.getBytes(StandardCharsets.UTF_8));
        return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
    }

    /**
     * Serves a 1 MB download that stalls after its first 4 KB until release counts down; each
     * request gets its own thread. Returns its URL.
     */
    public static String serveStalled(CountDownLatch release) throws IOException {
        HttpServer stalled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stalled.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1 << 20);
            try {
                exchange.getResponseBody().write(new byte[4096]);
                exchange.getResponseBody().flush();
                release.await();
            } catch (IOException | InterruptedException ignored) {
                // The client has gone.
            }
            exchange.close();
        });
        stalled.setExecutor(Executors.newCachedThreadPool());
        stalled.start();
        return "http://127.0.0.1:" + stalled.getAddress().getPort() + "/movie.mp4";
    }

    public static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            idle();
        }
    }

    /** The titles of the rows the list shows. */
    public static List<String> rowTitles(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        }
        return titles;
    }
}

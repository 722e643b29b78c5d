/*
 * The position is mPositionMs plus the time since mPlayingSinceMs, which is set only while
 * playWhenReady and READY both hold, and each state or play change first folds the elapsed time
 * in. Nothing moves the player to ENDED, so the position keeps counting with no media length,
 * unlike the library.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer. It renders nothing (no decoder is rebuilt): prepare
 * opens the media it is given (a file path, file: or http(s): URI) on a background thread and
 * reports READY on the main thread, or an ExoPlaybackException when it can't be opened. The
 * position runs on the clock while it plays.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> mListeners = new ArrayList<>();
    private int mPlaybackState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mRepeatMode = REPEAT_MODE_OFF;
    private long mPositionMs;
    private long mPlayingSinceMs = -1;
    private boolean mReleased;

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    /**
     * The listener is dropped here, so none of its video callbacks ever fire, unlike the library.
     */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void prepare(MediaSource mediaSource) {
        Uri uri = mediaSource.getUri();
        setState(STATE_BUFFERING);
        new Thread(() -> {
            ExoPlaybackException error = null;
            try (InputStream ignored = open(uri)) {
                // Opening is all this stand-in checks.
            } catch (IOException | RuntimeException e) {
                error = new ExoPlaybackException(e);
            }
            ExoPlaybackException result = error;
            mMainHandler.post(() -> {
                if (mReleased) return;
                if (result == null) {
                    setState(STATE_READY);
                } else {
                    setState(STATE_IDLE);
                    for (Player.EventListener listener : new ArrayList<>(mListeners)) {
                        listener.onPlayerError(result);
                    }
                }
            });
        }).start();
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            return new FileInputStream(new File(uri.getPath()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        if (connection.getResponseCode() >= 400) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
        }
        return connection.getInputStream();
    }

    private void setState(int state) {
        syncPosition();
        mPlaybackState = state;
        notifyState();
    }

    private void notifyState() {
        mPlayingSinceMs = mPlayWhenReady && mPlaybackState == STATE_READY ? SystemClock.elapsedRealtime() : -1;
        for (Player.EventListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
        }
    }

    private void syncPosition() {
        if (mPlayingSinceMs >= 0) {
            mPositionMs += SystemClock.elapsedRealtime() - mPlayingSinceMs;
            mPlayingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) return;
        syncPosition();
        mPlayWhenReady = playWhenReady;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    public long getCurrentPosition() {
        syncPosition();
        return mPositionMs;
    }

    public void seekTo(long positionMs) {
        syncPosition();
        mPositionMs = positionMs;
    }

    /**
     * The mode is only stored: listeners get no onRepeatModeChanged call here, unlike the library.
     */
    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public void release() {
        mReleased = true;
        mListeners.clear();
        mPlaybackState = STATE_IDLE;
    }
}

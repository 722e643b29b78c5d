package com.google.android.exoplayer2.source;

import android.net.Uri;

/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves in the
 * form the app calls. It has only the members the app uses; see SimpleExoPlayer.
 */
public abstract class BaseMediaSource implements MediaSource {
    private final Uri mUri;

    protected BaseMediaSource(Uri uri) {
        mUri = uri;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }
}

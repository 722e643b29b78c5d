package com.google.android.exoplayer2.source;

import android.net.Uri;

/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves in the
 * form the app calls. It has only the members the app uses; see SimpleExoPlayer.
 */
public interface MediaSource {
    /** The media this source reads (a stand-in member: the stand-in player opens it). */
    Uri getUri();
}

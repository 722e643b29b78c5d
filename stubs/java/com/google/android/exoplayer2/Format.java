package com.google.android.exoplayer2;

/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves in the
 * form the app calls. It has only the members the app uses; see SimpleExoPlayer.
 */
public final class Format {
}

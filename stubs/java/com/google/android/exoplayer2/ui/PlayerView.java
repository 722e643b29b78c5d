package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/*
 * Stand-in for ExoPlayer 2.9's PlayerView: a frame holding the TextureView the video would be
 * drawn into. No controller is drawn; its state is only recorded.
 */
public class PlayerView extends FrameLayout {
    private final TextureView mSurfaceView;
    private boolean mUseController = true;
    private boolean mControllerVisible;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new TextureView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        // Nothing is drawn, so the player is not needed here.
    }

    public View getVideoSurfaceView() {
        return mSurfaceView;
    }

    public void setUseController(boolean useController) {
        mUseController = useController;
        if (!useController) mControllerVisible = false;
    }

    public void showController() {
        mControllerVisible = mUseController;
    }

    public void hideController() {
        mControllerVisible = false;
    }

    public boolean isControllerVisible() {
        return mControllerVisible;
    }
}

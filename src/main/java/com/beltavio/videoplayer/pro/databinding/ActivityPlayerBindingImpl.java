/*
 * Builds the activity_player binding from an inflated root. A static id-to-slot table drives
 * mapBindings, which fills a 24-entry array; the private constructor casts each slot to its view
 * type and hands the slots to ActivityPlayerBinding. The layout declares no variables, so its
 * dirty-flag cycle only has to be cleared once, in executeBindings.
 */
package com.beltavio.videoplayer.pro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.beltavio.videoplayer.pro.R;

/**
 * Concrete binding for activity_player. The layout binds no variables; the root LinearLayout is
 * slot 0 (found by its layout tag) and every view with an id has the slot given below.
 */
public class ActivityPlayerBindingImpl extends ActivityPlayerBinding {

    /**
     * Built once per class load and shared by every instance.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 23 must match the bindings[] indexes read in the constructor below;
        // slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_container, 1);
        sViewsWithIds.put(R.id.fab_action_back_image_view, 2);
        sViewsWithIds.put(R.id.fab_action_take_screen_shot, 3);
        sViewsWithIds.put(R.id.fab_option_lock, 4);
        sViewsWithIds.put(R.id.fab_option_play_background, 5);
        sViewsWithIds.put(R.id.fab_option_repeat, 6);
        sViewsWithIds.put(R.id.player_activity_bottom_ads_area, 7);
        sViewsWithIds.put(R.id.player_option_top_area, 8);
        sViewsWithIds.put(R.id.player_option_top_back_btn, 9);
        sViewsWithIds.put(R.id.player_option_top_information_tv, 10);
        sViewsWithIds.put(R.id.player_option_top_more_menu_btn, 11);
        sViewsWithIds.put(R.id.player_view_exo_player, 12);
        sViewsWithIds.put(R.id.player_view_option, 13);
        sViewsWithIds.put(R.id.player_view_type_content, 14);
        sViewsWithIds.put(R.id.player_view_type_image_view, 15);
        sViewsWithIds.put(R.id.player_view_type_image_view_img, 16);
        sViewsWithIds.put(R.id.player_view_type_loading, 17);
        sViewsWithIds.put(R.id.player_view_type_loading_tv, 18);
        sViewsWithIds.put(R.id.player_view_type_webview, 19);
        sViewsWithIds.put(R.id.player_view_type_youtube, 20);
        sViewsWithIds.put(R.id.player_view_webview, 21);
        sViewsWithIds.put(R.id.player_view_webview_video_layout, 22);
        sViewsWithIds.put(R.id.youtube_player_view, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 24 slots are needed, one for the root plus one for each of the 23 ids; null means the layout
     * has no include tags.
     */
    public ActivityPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
    }
    /**
     * Receives the array filled by mapBindings and does the typed assignment.
     */
    private ActivityPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[20]
            , (com.beltavio.videoplayer.pro.utils.VideoEnabledWebView) bindings[21]
            , (android.widget.FrameLayout) bindings[22]
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[23]
            );
        // Slot 0 holds the root LinearLayout, found through its layout tag rather than an id.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag ("layout/activity_player_0") now that the mapper has used it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so that the binding can be found from the view
        // later.
        setRootTag(root);
        // Marks the layout dirty so that a first, empty, executeBindings pass is scheduled.
        invalidateAll();
    }

    /**
     * A single dirty bit, 0x1, is enough because nothing is bound.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is guarded by this object's lock, because rebinding may be requested from
        // another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it on the spot.
        requestRebind();
    }

    /**
     * True between invalidateAll and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts every id and value without storing them, since the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields, so no change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Just clears the dirty bits; nothing has to be written to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

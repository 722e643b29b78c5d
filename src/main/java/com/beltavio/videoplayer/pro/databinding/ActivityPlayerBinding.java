/*
 * Abstract binding for the activity_player layout, holding one typed, final view reference for
 * each id-bearing view. ActivityPlayerBindingImpl looks the views up and passes them in through
 * the protected constructor; callers only read the fields. The fields, the constructor parameters
 * and the Impl's slots 1 to 23 all follow the same order, which is alphabetical by view id.
 */
package com.beltavio.videoplayer.pro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.beltavio.videoplayer.pro.utils.VideoEnabledWebView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references into R.layout.activity_player. Every field is non-null, final and fixed at
 * construction, named after the layout's view ids.
 */
public abstract class ActivityPlayerBinding extends ViewDataBinding {
  /**
   * Slot 1, R.id.banner_container.
   */
  @NonNull
  public final LinearLayout bannerContainer;

  /**
   * Slots 2 and 3 are plain Buttons, not FloatingActionButtons like the three option fields that
   * follow.
   */
  @NonNull
  public final Button fabActionBackImageView;

  @NonNull
  public final Button fabActionTakeScreenShot;

  /**
   * Slots 4 to 6, R.id.fab_option_lock, fab_option_play_background and fab_option_repeat.
   */
  @NonNull
  public final FloatingActionButton fabOptionLock;

  @NonNull
  public final FloatingActionButton fabOptionPlayBackground;

  @NonNull
  public final FloatingActionButton fabOptionRepeat;

  /**
   * Slot 7, R.id.player_activity_bottom_ads_area.
   */
  @NonNull
  public final LinearLayout playerActivityBottomAdsArea;

  /**
   * Slots 8 to 11 cover the top option bar: the area itself, then its back, information and
   * more-menu TextViews.
   */
  @NonNull
  public final LinearLayout playerOptionTopArea;

  @NonNull
  public final TextView playerOptionTopBackBtn;

  @NonNull
  public final TextView playerOptionTopInformationTv;

  @NonNull
  public final TextView playerOptionTopMoreMenuBtn;

  /**
   * ExoPlayer's PlayerView widget, slot 12.
   */
  @NonNull
  public final PlayerView playerViewExoPlayer;

  /**
   * Slot 13, a RelativeLayout, R.id.player_view_option.
   */
  @NonNull
  public final RelativeLayout playerViewOption;

  /**
   * Slots 14 to 20 are the content frame and the per-type containers for image, loading, web view
   * and YouTube.
   */
  @NonNull
  public final FrameLayout playerViewTypeContent;

  @NonNull
  public final FrameLayout playerViewTypeImageView;

  @NonNull
  public final ImageView playerViewTypeImageViewImg;

  @NonNull
  public final LinearLayout playerViewTypeLoading;

  @NonNull
  public final TextView playerViewTypeLoadingTv;

  @NonNull
  public final FrameLayout playerViewTypeWebview;

  @NonNull
  public final FrameLayout playerViewTypeYoutube;

  /**
   * Slot 21, the app's VideoEnabledWebView, which exposes notifyVideoEnd to page script.
   */
  @NonNull
  public final VideoEnabledWebView playerViewWebview;

  /**
   * Slot 22, a FrameLayout, R.id.player_view_webview_video_layout.
   */
  @NonNull
  public final FrameLayout playerViewWebviewVideoLayout;

  /**
   * Slot 23, the last slot in the Impl's table.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * The parameters must stay in the same order as the casts in ActivityPlayerBindingImpl's
   * constructor; swapping two parameters of the same type would still compile but bind the wrong
   * view.
   */
  protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bannerContainer,
      Button fabActionBackImageView,
      Button fabActionTakeScreenShot,
      FloatingActionButton fabOptionLock,
      FloatingActionButton fabOptionPlayBackground,
      FloatingActionButton fabOptionRepeat,
      LinearLayout playerActivityBottomAdsArea,
      LinearLayout playerOptionTopArea,
      TextView playerOptionTopBackBtn,
      TextView playerOptionTopInformationTv,
      TextView playerOptionTopMoreMenuBtn,
      PlayerView playerViewExoPlayer,
      RelativeLayout playerViewOption,
      FrameLayout playerViewTypeContent,
      FrameLayout playerViewTypeImageView,
      ImageView playerViewTypeImageViewImg,
      LinearLayout playerViewTypeLoading,
      TextView playerViewTypeLoadingTv,
      FrameLayout playerViewTypeWebview,
      FrameLayout playerViewTypeYoutube,
      VideoEnabledWebView playerViewWebview,
      FrameLayout playerViewWebviewVideoLayout,
      YouTubePlayerView youtubePlayerView) {
    // The base class must be set up before the fields are assigned, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.fabActionBackImageView = fabActionBackImageView;
    this.fabActionTakeScreenShot = fabActionTakeScreenShot;
    this.fabOptionLock = fabOptionLock;
    this.fabOptionPlayBackground = fabOptionPlayBackground;
    this.fabOptionRepeat = fabOptionRepeat;
    this.playerActivityBottomAdsArea = playerActivityBottomAdsArea;
    this.playerOptionTopArea = playerOptionTopArea;
    this.playerOptionTopBackBtn = playerOptionTopBackBtn;
    this.playerOptionTopInformationTv = playerOptionTopInformationTv;
    this.playerOptionTopMoreMenuBtn = playerOptionTopMoreMenuBtn;
    this.playerViewExoPlayer = playerViewExoPlayer;
    this.playerViewOption = playerViewOption;
    this.playerViewTypeContent = playerViewTypeContent;
    this.playerViewTypeImageView = playerViewTypeImageView;
    this.playerViewTypeImageViewImg = playerViewTypeImageViewImg;
    this.playerViewTypeLoading = playerViewTypeLoading;
    this.playerViewTypeLoadingTv = playerViewTypeLoadingTv;
    this.playerViewTypeWebview = playerViewTypeWebview;
    this.playerViewTypeYoutube = playerViewTypeYoutube;
    this.playerViewWebview = playerViewWebview;
    this.playerViewWebviewVideoLayout = playerViewWebviewVideoLayout;
    this.youtubePlayerView = youtubePlayerView;
  }
}

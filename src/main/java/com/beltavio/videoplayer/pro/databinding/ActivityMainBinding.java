/*
 * Holds direct, typed references to the views of the activity_main layout, so callers reach them
 * without findViewById. There are 32 public final fields, six of which are nested bindings for
 * included navigation items. The static inflate and bind methods obtain an instance through
 * ViewDataBinding, and the concrete subclass passes each resolved view to the protected
 * constructor. The class is abstract; dirty tracking and executing bindings are left to the
 * subclass.
 */
package com.beltavio.videoplayer.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavio.videoplayer.pro.R;
import com.google.android.material.navigation.NavigationView;

import pl.droidsonroids.gif.GifImageView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor, so a reference stays tied to the
   * layout instance this binding was created for.
   */
  @NonNull
  public final LinearLayout bannerContainer;

  /**
   * Typed as the GIF library's image view, so its GIF-specific methods need no cast.
   */
  @NonNull
  public final GifImageView buttonLoadMoreCategory;

  @NonNull
  public final RelativeLayout contentItemHome;

  @NonNull
  public final ScrollView contentNavigationView;

  @NonNull
  public final LinearLayout dataArea;

  @NonNull
  public final RecyclerView dataListArea;

  /**
   * The layout's root view; the concrete subclass fills it from slot 0 of the mapped view array.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout loadingArea;

  @NonNull
  public final RelativeLayout navMenuHeader;

  @NonNull
  public final TextView navMenuHeaderTv;

  /**
   * This and the next five fields are nested bindings for included layouts, not views; each item's
   * views are reached through that binding, e.g. getRoot() for its top view.
   */
  @NonNull
  public final MenuViewNavigationItemBinding navMenuItemContactUs;

  @NonNull
  public final MenuViewNavigationItemBinding navMenuItemPolicy;

  @NonNull
  public final MenuViewNavigationItemBinding navMenuItemRateUs;

  @NonNull
  public final MenuViewNavigationItemBinding navMenuItemShareFriend;

  @NonNull
  public final MenuViewNavigationItemBinding navMenuItemUpdatePro;

  @NonNull
  public final MenuViewNavigationItemBinding navMenuItemVideoLink;

  @NonNull
  public final TextView navMenuTextFeedbackGroup;

  @NonNull
  public final TextView navMenuTextShareGroup;

  @NonNull
  public final TextView navMenuTextUpProGroup;

  @NonNull
  public final NavigationView navigationViewHome;

  @NonNull
  public final LinearLayout noDataErrorArea;

  @NonNull
  public final TextView noDataErrorBtn;

  @NonNull
  public final TextView noDataErrorTv;

  @NonNull
  public final LinearLayout noPermissionArea;

  @NonNull
  public final TextView noPermissionTv;

  @NonNull
  public final LinearLayout orderbyHomeArea;

  @NonNull
  public final LinearLayout playerActivityBottomAdsArea;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final Spinner spinnerOrderbyHome;

  @NonNull
  public final RelativeLayout titleItemHome;

  @NonNull
  public final TextView txtOrderbyHome;

  @NonNull
  public final TextView txtTitleHome;

  /**
   * Called only from a subclass with views already resolved; _localFieldCount tells the base how
   * many observable slots to track, six in the concrete class, one per included binding.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bannerContainer, GifImageView buttonLoadMoreCategory,
      RelativeLayout contentItemHome, ScrollView contentNavigationView, LinearLayout dataArea,
      RecyclerView dataListArea, DrawerLayout drawerLayout, LinearLayout loadingArea,
      RelativeLayout navMenuHeader, TextView navMenuHeaderTv,
      MenuViewNavigationItemBinding navMenuItemContactUs,
      MenuViewNavigationItemBinding navMenuItemPolicy,
      MenuViewNavigationItemBinding navMenuItemRateUs,
      MenuViewNavigationItemBinding navMenuItemShareFriend,
      MenuViewNavigationItemBinding navMenuItemUpdatePro,
      MenuViewNavigationItemBinding navMenuItemVideoLink, TextView navMenuTextFeedbackGroup,
      TextView navMenuTextShareGroup, TextView navMenuTextUpProGroup,
      NavigationView navigationViewHome, LinearLayout noDataErrorArea, TextView noDataErrorBtn,
      TextView noDataErrorTv, LinearLayout noPermissionArea, TextView noPermissionTv,
      LinearLayout orderbyHomeArea, LinearLayout playerActivityBottomAdsArea,
      SwipeRefreshLayout pullToRefresh, Spinner spinnerOrderbyHome, RelativeLayout titleItemHome,
      TextView txtOrderbyHome, TextView txtTitleHome) {
    // The base must be initialised before any field is set, as Java requires the super() call
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.buttonLoadMoreCategory = buttonLoadMoreCategory;
    this.contentItemHome = contentItemHome;
    this.contentNavigationView = contentNavigationView;
    this.dataArea = dataArea;
    this.dataListArea = dataListArea;
    this.drawerLayout = drawerLayout;
    this.loadingArea = loadingArea;
    this.navMenuHeader = navMenuHeader;
    this.navMenuHeaderTv = navMenuHeaderTv;
    this.navMenuItemContactUs = navMenuItemContactUs;
    // setContainedBinding records this binding as the container of the included one, so a rebind
    // the child requests is routed through this parent.
    setContainedBinding(this.navMenuItemContactUs);
    this.navMenuItemPolicy = navMenuItemPolicy;
    setContainedBinding(this.navMenuItemPolicy);
    this.navMenuItemRateUs = navMenuItemRateUs;
    setContainedBinding(this.navMenuItemRateUs);
    this.navMenuItemShareFriend = navMenuItemShareFriend;
    setContainedBinding(this.navMenuItemShareFriend);
    this.navMenuItemUpdatePro = navMenuItemUpdatePro;
    setContainedBinding(this.navMenuItemUpdatePro);
    this.navMenuItemVideoLink = navMenuItemVideoLink;
    setContainedBinding(this.navMenuItemVideoLink);
    this.navMenuTextFeedbackGroup = navMenuTextFeedbackGroup;
    this.navMenuTextShareGroup = navMenuTextShareGroup;
    this.navMenuTextUpProGroup = navMenuTextUpProGroup;
    this.navigationViewHome = navigationViewHome;
    this.noDataErrorArea = noDataErrorArea;
    this.noDataErrorBtn = noDataErrorBtn;
    this.noDataErrorTv = noDataErrorTv;
    this.noPermissionArea = noPermissionArea;
    this.noPermissionTv = noPermissionTv;
    this.orderbyHomeArea = orderbyHomeArea;
    this.playerActivityBottomAdsArea = playerActivityBottomAdsArea;
    this.pullToRefresh = pullToRefresh;
    this.spinnerOrderbyHome = spinnerOrderbyHome;
    this.titleItemHome = titleItemHome;
    this.txtOrderbyHome = txtOrderbyHome;
    this.txtTitleHome = txtTitleHome;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called earlier.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated tree is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_main and returns the binding object created for
    // it, cast to this type.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false creates the views detached and without parent layout parameters.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Wraps a view tree that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by the activity_main layout id, so the view should come from that
    // layout.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}

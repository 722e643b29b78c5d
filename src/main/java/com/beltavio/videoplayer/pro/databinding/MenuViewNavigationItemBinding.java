/*
 * Abstract binding for one drawer row, holding its root, icon and title;
 * MenuViewNavigationItemBindingImpl supplies the views.
 */
package com.beltavio.videoplayer.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references into R.layout.menu_view_navigation_item, one drawer entry: the clickable root,
 * its icon and its title.
 */
public abstract class MenuViewNavigationItemBinding extends ViewDataBinding {
  /**
   * Typed only as View, so any kind of view can serve as the icon.
   */
  @NonNull
  public final View icon;

  @NonNull
  public final LinearLayout menuItem;

  @NonNull
  public final TextView title;

  /**
   * Parameters come in field order (icon, menuItem, title), which differs from the slot order 1,
   * 0, 2 that the Impl reads.
   */
  protected MenuViewNavigationItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View icon, LinearLayout menuItem, TextView title) {
    // Runs before the final fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.menuItem = menuItem;
    this.title = title;
  }
}

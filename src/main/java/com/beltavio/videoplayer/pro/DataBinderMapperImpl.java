/*
 * Turns an inflated view into its generated binding class, and a layout tag back into its layout
 * id. getDataBinder checks both the requested layout id and the root view's tag before it builds
 * ActivityMainBindingImpl, ActivityPlayerBindingImpl or MenuViewNavigationItemBindingImpl;
 * getLayoutId maps the same three tags back to their R.layout ids.
 */
package com.beltavio.videoplayer.pro;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltavio.videoplayer.pro.databinding.ActivityMainBindingImpl;
import com.beltavio.videoplayer.pro.databinding.ActivityPlayerBindingImpl;
import com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBindingImpl;

/**
 * Maps the app's three binding layouts to their bindings. The root view's tag
 * ("layout/<name>_0") must name the layout that was inflated.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A root without a tag cannot be matched to any layout, so it fails here rather than
        // falling through to the generic tag error.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Both the id and the tag must agree. For example, activity_player's id with an
        // activity_main tag matches no branch and ends in the exception below.
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_player && "layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
        }
        if (layoutId == R.layout.menu_view_navigation_item && "layout/menu_view_navigation_item_0".equals(tag)) {
            return new MenuViewNavigationItemBindingImpl(component, view);
        }
        // Reached for an unknown layout id, or for a known id whose root tag names another layout.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a merge root.
        return null;
    }

    /**
     * Inverse of getDataBinder's tag checks; 0 stands for "no layout of this app".
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag is checked first because switching on a null String throws.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_player_0":
                return R.layout.activity_player;
            case "layout/menu_view_navigation_item_0":
                return R.layout.menu_view_navigation_item;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR defines only _all, so every other id has no name.
        return localId == BR._all ? "_all" : null;
    }
}

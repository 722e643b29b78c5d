/*
 * Concrete binding for activity_main. A static pair of tables maps six include slots and 25 view
 * ids to indexes in a 33-element array; the constructor has that array filled from the view tree
 * and passes each slot to the parent's fields. A long bit mask records which of the six included
 * navigation-item bindings changed. The layout binds no variables, so executeBindings only clears
 * the mask and runs each child, while invalidateAll, hasPendingBindings and setLifecycleOwner
 * forward to all six children.
 */
package com.beltavio.videoplayer.pro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.beltavio.videoplayer.pro.BR;
import com.beltavio.videoplayer.pro.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 33 slots are laid out as follows: 0 is the root, 1 the container holding the
        // includes, 2 to 7 the included items, and 8 to 32 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        // All six includes use menu_view_navigation_item, sit inside the view at slot 1 and take
        // slots 2 to 7.
        sIncludes.setIncludes(1, 
            new String[] {"menu_view_navigation_item", "menu_view_navigation_item", "menu_view_navigation_item", "menu_view_navigation_item", "menu_view_navigation_item", "menu_view_navigation_item"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {R.layout.menu_view_navigation_item,
                R.layout.menu_view_navigation_item,
                R.layout.menu_view_navigation_item,
                R.layout.menu_view_navigation_item,
                R.layout.menu_view_navigation_item,
                R.layout.menu_view_navigation_item});
        // Each listed id maps to the slot where mapBindings stores that view; together with slot 0
        // for the root, these supply all 26 plain view fields of the parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_item_home, 8);
        sViewsWithIds.put(R.id.txt_title_home, 9);
        sViewsWithIds.put(R.id.orderby_home_area, 10);
        sViewsWithIds.put(R.id.txt_orderby_home, 11);
        sViewsWithIds.put(R.id.spinner_orderby_home, 12);
        sViewsWithIds.put(R.id.content_item_home, 13);
        sViewsWithIds.put(R.id.data_area, 14);
        sViewsWithIds.put(R.id.pull_to_refresh, 15);
        sViewsWithIds.put(R.id.data_list_area, 16);
        sViewsWithIds.put(R.id.player_activity_bottom_ads_area, 17);
        sViewsWithIds.put(R.id.banner_container, 18);
        sViewsWithIds.put(R.id.no_data_error_area, 19);
        sViewsWithIds.put(R.id.no_data_error_tv, 20);
        sViewsWithIds.put(R.id.no_data_error_btn, 21);
        sViewsWithIds.put(R.id.no_permission_area, 22);
        sViewsWithIds.put(R.id.no_permission_tv, 23);
        sViewsWithIds.put(R.id.loading_area, 24);
        sViewsWithIds.put(R.id.button_load_more_category, 25);
        sViewsWithIds.put(R.id.navigation_view_home, 26);
        sViewsWithIds.put(R.id.content_navigation_view, 27);
        sViewsWithIds.put(R.id.nav_menu_header, 28);
        sViewsWithIds.put(R.id.nav_menu_header_tv, 29);
        sViewsWithIds.put(R.id.nav_menu_text_up_pro_group, 30);
        sViewsWithIds.put(R.id.nav_menu_text_share_group, 31);
        sViewsWithIds.put(R.id.nav_menu_text_feedback_group, 32);
    }
    // views
    @NonNull
    private final LinearLayout mboundView1;

    /**
     * mapBindings walks the view tree once with the two static tables and returns the filled
     * 33-element array for the private constructor.
     */
    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the observed-field count, one per included binding, matching cases 0 to 5 of
        // onFieldChange. The slot order differs from the parameter order: slot 2 becomes
        // navMenuItemUpdatePro, slot 3 navMenuItemVideoLink, slot 6 navMenuItemContactUs and slot
        // 7 navMenuItemPolicy.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[18]
            , (pl.droidsonroids.gif.GifImageView) bindings[25]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ScrollView) bindings[27]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) bindings[6]
            , (com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) bindings[7]
            , (com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) bindings[4]
            , (com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) bindings[5]
            , (com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) bindings[2]
            , (com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) bindings[3]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (com.google.android.material.navigation.NavigationView) bindings[26]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[15]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        // The tag values these views carried are cleared after mapping; setRootTag then stores
        // this binding on the root view.
        this.drawerLayout.setTag(null);
        // Slot 1 has no public field; it is kept privately as the container of the six includes.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marking everything dirty here schedules the first bind, so a new binding populates its
        // views without an explicit call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x40 is flag 6, which belongs to no child, so hasPendingBindings reports true until the
        // next executeBindings even if no child changed.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // Children are invalidated separately because this mask holds only one bit per child and
        // none of their internal state.
        navMenuItemUpdatePro.invalidateAll();
        navMenuItemVideoLink.invalidateAll();
        navMenuItemRateUs.invalidateAll();
        navMenuItemShareFriend.invalidateAll();
        navMenuItemContactUs.invalidateAll();
        navMenuItemPolicy.invalidateAll();
        // requestRebind schedules executeBindings to run later rather than binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own mask is checked under the lock, then each child in turn; the first one with
            // pending work returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navMenuItemUpdatePro.hasPendingBindings()) {
            return true;
        }
        if (navMenuItemVideoLink.hasPendingBindings()) {
            return true;
        }
        if (navMenuItemRateUs.hasPendingBindings()) {
            return true;
        }
        if (navMenuItemShareFriend.hasPendingBindings()) {
            return true;
        }
        if (navMenuItemContactUs.hasPendingBindings()) {
            return true;
        }
        if (navMenuItemPolicy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables: any id is accepted and ignored, and true is returned
        // every time.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so all six follow this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        navMenuItemUpdatePro.setLifecycleOwner(lifecycleOwner);
        navMenuItemVideoLink.setLifecycleOwner(lifecycleOwner);
        navMenuItemRateUs.setLifecycleOwner(lifecycleOwner);
        navMenuItemShareFriend.setLifecycleOwner(lifecycleOwner);
        navMenuItemContactUs.setLifecycleOwner(lifecycleOwner);
        navMenuItemPolicy.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observed slot: 0 RateUs, 1 ContactUs, 2 ShareFriend, 3 VideoLink, 4
        // Policy, 5 UpdatePro, the same order as the dirty bits; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeNavMenuItemRateUs((com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) object, fieldId);
            case 1 :
                return onChangeNavMenuItemContactUs((com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) object, fieldId);
            case 2 :
                return onChangeNavMenuItemShareFriend((com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) object, fieldId);
            case 3 :
                return onChangeNavMenuItemVideoLink((com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) object, fieldId);
            case 4 :
                return onChangeNavMenuItemPolicy((com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) object, fieldId);
            case 5 :
                return onChangeNavMenuItemUpdatePro((com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavMenuItemRateUs(com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding NavMenuItemRateUs, int fieldId) {
        // Only a whole-binding change (BR._all) counts; any other field id of the child returns
        // false and leaves the mask unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 marks this child; the handlers below use 0x2, 0x4, 0x8, 0x10 and
                    // 0x20 the same way, so RateUs and Policy changing together gives 0x11.
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the change mattered, which leads it to request a
            // rebind.
            return true;
        }
        return false;
    }
    private boolean onChangeNavMenuItemContactUs(com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding NavMenuItemContactUs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavMenuItemShareFriend(com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding NavMenuItemShareFriend, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavMenuItemVideoLink(com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding NavMenuItemVideoLink, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavMenuItemPolicy(com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding NavMenuItemPolicy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavMenuItemUpdatePro(com.beltavio.videoplayer.pro.databinding.MenuViewNavigationItemBinding NavMenuItemUpdatePro, int fieldId) {
        // This is the last of the six handlers: bit 0x20, the highest child bit, sits just below
        // the unowned 0x40.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is reset before the children run, so a bit set while they execute is kept
            // for a later pass instead of being wiped.
            mDirtyFlags = 0;
        }
        // executeBindingsOn is called on each child in this fixed order, starting with
        // navMenuItemUpdatePro, regardless of which dirty bits were set.
        executeBindingsOn(navMenuItemUpdatePro);
        executeBindingsOn(navMenuItemVideoLink);
        executeBindingsOn(navMenuItemRateUs);
        executeBindingsOn(navMenuItemShareFriend);
        executeBindingsOn(navMenuItemContactUs);
        executeBindingsOn(navMenuItemPolicy);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navMenuItemRateUs
        flag 1 (0x2L): navMenuItemContactUs
        flag 2 (0x4L): navMenuItemShareFriend
        flag 3 (0x8L): navMenuItemVideoLink
        flag 4 (0x10L): navMenuItemPolicy
        flag 5 (0x20L): navMenuItemUpdatePro
        flag 6 (0x40L): null
    flag mapping end*/
}

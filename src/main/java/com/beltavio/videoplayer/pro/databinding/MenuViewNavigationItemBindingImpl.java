/*
 * Builds the menu_view_navigation_item binding: mapBindings fills three slots through the id
 * table, and the constructor casts them into the parent's fields. The root is the menuItem field
 * itself, so this class keeps no separate root field. As in the other generated bindings,
 * invalidateAll schedules an executeBindings pass that only clears the dirty flag.
 */
package com.beltavio.videoplayer.pro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.beltavio.videoplayer.pro.R;

/**
 * Concrete binding for menu_view_navigation_item. It binds no variables, so executeBindings has
 * nothing to do.
 */
public class MenuViewNavigationItemBindingImpl extends MenuViewNavigationItemBinding {

    /**
     * Only id-bearing children appear here; the root is found by its layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root (menuItem), found by its layout tag; 1 and 2 are found by id.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 must match the bindings[1] and bindings[2] casts below.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    /**
     * Three slots in total: the root plus two ids. No include tags, hence null.
     */
    public MenuViewNavigationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    /**
     * Casts the slots into the parent's constructor order.
     */
    private MenuViewNavigationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to icon, slot 0 (the root) to menuItem, and slot 2 to title.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // menuItem is the root, so this clears the root's layout tag once mapping is finished.
        this.menuItem.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        // Schedules the first, empty, binding pass.
        invalidateAll();
    }

    /**
     * One dirty bit is enough when there is nothing to bind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * No variables are declared, so any id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Nothing is observed, so nothing ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag; no view is updated.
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

/*
 * Concrete binding for activity_main. A static table maps each view id to a slot in an array, and
 * mapBindings fills that array by walking the root view. The private constructor then casts the
 * slots into the parent's fields. The layout has no variables, so setVariable, onFieldChange and
 * executeBindings do nothing beyond reporting success or clearing the dirty flag. invalidateAll
 * sets that flag and hasPendingBindings reads it, both under the object's own lock.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlelio.gainer.rwapp.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so a fresh instance counts as pending. The constructor's
     * invalidateAll then sets it to a single bit, and executeBindings clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    static {
        sIncludes = null;
        // Values are indices into the array returned by mapBindings. Slot 0 is the root
        // ConstraintLayout, so ids start at 1; for example, R.id.title_bar fills slot 1 and
        // becomes titleBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.control_scroll_view_page, 2);
        sViewsWithIds.put(R.id.view_bg, 3);
        sViewsWithIds.put(R.id.iv_invite_bg, 4);
        sViewsWithIds.put(R.id.page_navigation_view, 5);
        sViewsWithIds.put(R.id.v_bg, 6);
        sViewsWithIds.put(R.id.iv_invite, 7);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length: the root plus the seven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example,
        // controlScrollViewPage comes from slot 2 and ivInvite from slot 7.
        super(bindingComponent, root, 0
            , (com.garlelio.gainer.rwapp.view.ControlScrollViewPage) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.garlelio.gainer.rwapp.view.bottomtab.PageNavigationView) bindings[5]
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[3]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag, then setRootTag registers this binding on the root view so
        // a later lookup of that view finds this instance.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that hasPendingBindings and executeBindings use.
        // requestRebind is then called outside the lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists in this layout, yet every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the pending state, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

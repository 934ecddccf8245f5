/*
 * Concrete binding for activity_mission_record. A static table maps three view ids to array slots,
 * mapBindings fills the array from the root ConstraintLayout, and the constructor casts the slots
 * into the parent's fields. No variables exist, so setVariable always reports success and
 * executeBindings only clears the dirty flag. invalidateAll sets that flag under the object's lock
 * and schedules a rebind.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlelio.gainer.rwapp.R;

public class ActivityMissionRecordBindingImpl extends ActivityMissionRecordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Every bit is set at construction, so the instance is pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    static {
        sIncludes = null;
        // Slot 0 is the root, so the three ids take slots 1 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ct_bar, 1);
        sViewsWithIds.put(R.id.tl_tab, 2);
        sViewsWithIds.put(R.id.vp_pager, 3);
    }

    public ActivityMissionRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 4 counts the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMissionRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot order and parameter order happen to match: ctBar, tlTab, vpPager.
        super(bindingComponent, root, 0
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then registers this binding on the root view.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Marks pending and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the reads and writes in hasPendingBindings and executeBindings.
        // requestRebind runs after the lock is released.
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
        // The layout has no variables, yet any id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The only work is to drop the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

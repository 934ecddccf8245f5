/*
 * Fills the game binding from a three-slot array and passes all of its binding work to the
 * included account-info binding. The constructor maps the tree, captures the root layout, links
 * the include, tags the root and requests a first rebind. Invalidation, pending checks, the
 * lifecycle owner and execution each pass through to the include as well.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class FragmentMainGameBindingImpl extends FragmentMainGameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, contains the include, whose binding goes to slot 1. The web view in
        // slot 2 is found by its id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_account_info"},
            new int[] {1},
            new int[] {2131492998});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297684, 2);
    }
    /**
     * The parent class has no field for the root layout, so it is kept here after its binding tag
     * is cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMainGameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMainGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        setContainedBinding(this.inTitle);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is nonzero, so hasPendingBindings returns true until executeBindings
                // resets it.
                mDirtyFlags = 0x2L;
        }
        inTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (inTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so that LiveData in the include follows the same lifecycle.
        inTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInTitle((com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInTitle(com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding InTitle, int fieldId) {
        // Field id 0 stands for any change in the include and sets bit 0x1. Other ids are ignored
        // and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Clearing the flags first means that a change reported while the include runs leaves a
        // fresh dirty bit.
        executeBindingsOn(inTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

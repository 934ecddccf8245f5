/*
 * Builds the fragment_base binding from its root: it maps the root and three view stubs into a
 * four-slot array, wraps each stub in a ViewStubProxy and links each proxy back to this binding.
 * The layout itself binds no expressions, so a rebind clears the dirty flag and then runs pending
 * bindings on whichever stub layouts have already been inflated. Stubs never inflated are skipped.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public class FragmentBaseBindingImpl extends FragmentBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots: 1 loading stub, 2 empty stub, 3 error stub; the constructor casts follow them.
        sViewsWithIds.put(R.id.vs_loading, 1);
        sViewsWithIds.put(R.id.vs_empty, 2);
        sViewsWithIds.put(R.id.vs_error, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FragmentBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 covers the root in slot 0 and the three stubs in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each proxy uses this binding's component to bind the layout its stub inflates, so it
        // must be linked before any stub is inflated.
        this.vsEmpty.setContainingBinding(this);
        this.vsError.setContainingBinding(this);
        this.vsLoading.setContainingBinding(this);
        setRootTag(root);
        // Runs after the proxies are linked, turning the all-ones start value into 0x1 and
        // scheduling the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub is inflated, so each child is rebound only once its
        // stub has been inflated.
        if (vsEmpty.getBinding() != null) {
            executeBindingsOn(vsEmpty.getBinding());
        }
        if (vsError.getBinding() != null) {
            executeBindingsOn(vsError.getBinding());
        }
        if (vsLoading.getBinding() != null) {
            executeBindingsOn(vsLoading.getBinding());
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Concrete binding for the base layout. It maps five views into slots of the bindings array, wraps
 * the three ViewStubs in proxies tied back to this binding, and on each rebind forwards pending
 * work to whichever stubs have been inflated with a binding of their own. With no variables and no
 * observed fields, its single dirty bit only records that a full rebind is due.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public class ActivityBaseBindingImpl extends ActivityBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the constructor casts slot 1 as the title bar and slot 2 as the
        // container, while slots 3, 4 and 5 hold the ViewStubs passed as loading, empty and error
        // respectively.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297221, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(2131297676, 3);
        sViewsWithIds.put(2131297674, 4);
        sViewsWithIds.put(2131297675, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each proxy keeps a reference to this binding so that, when its stub inflates, it can
        // build the stub's binding with this binding's component.
        this.vsEmpty.setContainingBinding(this);
        this.vsError.setContainingBinding(this);
        this.vsLoading.setContainingBinding(this);
        setRootTag(root);
        // Marks the one bit dirty so an executeBindings is scheduled after construction.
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
            // Every variable id is answered with true and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the superclass is 0, so nothing is registered for
        // observation and no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding is null while a stub is uninflated or its layout has no binding, so only
        // inflated stubs with a binding are handled, and executeBindingsOn runs that child's
        // pending bindings immediately.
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

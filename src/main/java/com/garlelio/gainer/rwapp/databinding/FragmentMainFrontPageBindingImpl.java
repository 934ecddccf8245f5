/*
 * Builds the front-page binding from an inflated tree of five slots and forwards state to its one
 * included account-info binding. The constructor maps the tree, passes the cast slots up, links
 * the include, tags the root and requests a first rebind. After that, a change in the include sets
 * a dirty bit, hasPendingBindings reports work pending here or in the include, and executeBindings
 * clears the bits and runs the include's pending bindings.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlelio.gainer.rwapp.R;

public class FragmentMainFrontPageBindingImpl extends FragmentMainFrontPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, contains the include, whose binding goes to slot 1. The count 5 must
        // equal the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_account_info"},
            new int[] {1},
            new int[] {2131492998});
        // Slots 2 to 4 are found by view id. Slot 0 is found by its tag, and slot 1 is the
        // include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297047, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(2131296637, 4);
    }

    public FragmentMainFrontPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMainFrontPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding) bindings[1]
            , (com.fenreria.sdk.interactive.InteractiveAdView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        setContainedBinding(this.inTitle);
        // The root was found through its binding tag, so the tag is cleared once the view is
        // captured.
        this.rlBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is nonzero, so hasPendingBindings reports true until executeBindings
                // writes 0.
                mDirtyFlags = 0x4L;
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
        // Pending work inside the include also counts, so a caller waiting for bindings also waits
        // for the account-info views.
        if (inTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.main.front.FrontPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.main.front.FrontPageViewModel ViewModel) {
        // Stores the reference only. No binding in this class reads it, so nothing is marked
        // dirty.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Field id 0 means any field of the include may have changed, and it sets bit 0x1.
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
        executeBindingsOn(inTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

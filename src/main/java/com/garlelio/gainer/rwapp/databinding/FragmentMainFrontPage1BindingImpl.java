/*
 * Fills the front-page binding from the inflated tree and keeps it in step with its one included
 * account-info binding. The constructor maps the tree into a 13-slot array, passes the cast slots
 * up, links the include, tags the root and schedules a first rebind. After that, a change in the
 * include sets a dirty bit, hasPendingBindings checks this object and the include, and
 * executeBindings clears the bits and runs the include's work.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlelio.gainer.rwapp.R;

public class FragmentMainFrontPage1BindingImpl extends FragmentMainFrontPage1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the toolbar, contains the account-info include, and its binding lands in slot 2.
        // The count 13 must match the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"layout_account_info"},
            new int[] {2},
            new int[] {2131492998});
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry because
        // they are found by their binding tags, and slot 2 is the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296359, 3);
        sViewsWithIds.put(2131296456, 4);
        sViewsWithIds.put(2131296656, 5);
        sViewsWithIds.put(2131296373, 6);
        sViewsWithIds.put(2131296674, 7);
        sViewsWithIds.put(2131297090, 8);
        sViewsWithIds.put(2131297136, 9);
        sViewsWithIds.put(2131296357, 10);
        sViewsWithIds.put(2131297047, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
    }

    public FragmentMainFrontPage1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMainFrontPage1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, the include, which onFieldChange receives as
        // local field 0.
        super(bindingComponent, root, 1
            , (com.garlelio.gainer.rwapp.view.AnnouncementView) bindings[10]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.youth.banner.Banner) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.Space) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        setContainedBinding(this.inTitle);
        this.rlBg.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets a nonzero dirty value and requests a rebind, so the first pass runs even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (inTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false, so the caller can tell the
        // value did not apply.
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
        // Stores the reference only. executeBindings reads no view-model value, so no dirty bit is
        // set here.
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
        // Field id 0 is the library's catch-all change id, so any change in the include sets bit
        // 0x1. Other ids return false.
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
        // The flags are cleared before the include runs, so a change that arrives during this call
        // leaves a fresh dirty bit.
        executeBindingsOn(inTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

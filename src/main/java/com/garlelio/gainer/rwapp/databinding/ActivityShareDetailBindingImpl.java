/*
 * Maps the activity_share_detail views, rooted in a CoordinatorLayout, into
 * ActivityShareDetailBinding. No expression reads from the view model. The dirty mask therefore
 * only tracks the invalidation bit, which invalidateAll raises and executeBindings clears, and no
 * view is written during a pass.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;

public class ActivityShareDetailBindingImpl extends ActivityShareDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Nine ids take slots 1 to 9 and the root takes slot 0, which is why mapBindings is asked
        // for 10 slots.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_app_icon, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_share_coin, 5);
        sViewsWithIds.put(R.id.tv_about, 6);
        sViewsWithIds.put(R.id.tv_reward, 7);
        sViewsWithIds.put(R.id.tv_rule, 8);
        sViewsWithIds.put(R.id.tv_receive, 9);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityShareDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityShareDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers rather than the order of the parameters. For example,
        // ivAppIcon comes from slot 3 and ivBack from slot 2, and tvReceive comes from slot 9 and
        // tvTitle from slot 4.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's binding tag once it has been mapped, so the tag is free for other use.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag ever raised here. Assigning it replaces the all-ones
                // starting value.
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailViewModel ViewModel) {
        // Stores the model without raising a flag or asking for a rebind, because no view depends
        // on it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so every field change is ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // A pass has nothing to write and only resets the mask, which makes hasPendingBindings
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

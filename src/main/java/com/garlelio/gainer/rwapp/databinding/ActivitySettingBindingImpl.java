/*
 * Keeps tvCacheSize in step with SettingViewModel.cacheSize by way of a bitmask of dirty flags.
 * Setting the model raises 0x2, a change in the observed cacheSize field raises 0x1, and a full
 * invalidation raises 0x4, and each of these asks for a rebind. executeBindings then takes and
 * clears the mask under the lock, moves its listener to the current cacheSize field and writes
 * that field's text.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views that are reached by id, each with its slot in the bindings array. Slot 0
        // (the root) and slot 1 (tvCacheSize) are not listed, because they carry an expression or
        // are the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ct_bar, 2);
        sViewsWithIds.put(R.id.rl_app_privacy, 3);
        sViewsWithIds.put(R.id.rl_clear_cache, 4);
        sViewsWithIds.put(R.id.tv_app_version, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local field slot for the cacheSize observable. Views are taken by slot, so
        // slot 1 becomes tvCacheSize and slot 2 becomes the title bar.
        super(bindingComponent, root, 1
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCacheSize.setTag(null);
        setRootTag(root);
        // Makes the first pass write the text before any model is set, which writes a null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. This replaces the all-ones starting value with just bit
                // 0x4, which still passes the 0x7 test in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only the viewModel variable is recognised. Any other id changes nothing and returns
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.setting.SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.setting.SettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // mask, so a pass running at the same time cannot lose it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot that executeBindings registers, so the object here is
                // the cacheSize field.
                return onChangeViewModelCacheSize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCacheSize(androidx.databinding.ObservableField<java.lang.String> ViewModelCacheSize, int fieldId) {
        // ObservableField reports a new value with BR._all. That marks the text dirty and returns
        // true so a rebind follows, while any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is copied and zeroed inside the lock, so flags raised while the views are
            // updated wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlelio.gainer.rwapp.ui.setting.SettingViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelCacheSize = null;
        java.lang.String viewModelCacheSizeGet = null;
        // 0x7 covers all three bits, so any of them redraws the text. For example, after
        // setViewModel the mask is 0x2, and 0x2 & 0x7 = 2, which is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelCacheSize = viewModel.cacheSize;
            }
            // Moves the listener to the current cacheSize field, or removes it when the model is
            // null, so a model that has been replaced is no longer observed.
            updateRegistration(0, viewModelCacheSize);
            if (viewModelCacheSize != null) {
                viewModelCacheSizeGet = viewModelCacheSize.get();
            }
            // A null model or a null field value leaves viewModelCacheSizeGet null, and that null
            // is passed straight to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCacheSize, viewModelCacheSizeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cacheSize
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

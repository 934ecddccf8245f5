/*
 * Concrete binding for activity_novice_task. A static table maps four view ids to array slots,
 * mapBindings fills the array from the root ConstraintLayout, and the constructor casts the slots
 * into the parent's fields before invalidating. setVariable passes variable id 1 to setViewModel,
 * which only stores the view model. The dirty flag is guarded by this object's lock: invalidateAll
 * sets it, hasPendingBindings reports it and executeBindings clears it.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlelio.gainer.rwapp.R;

public class ActivityNoviceTaskBindingImpl extends ActivityNoviceTaskBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts fully set so the instance is pending. invalidateAll and executeBindings replace the
     * value afterwards.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    static {
        sIncludes = null;
        // Slot 0 is the root, so the four ids fill slots 1 to 4; for example, R.id.srv_question
        // lands in slot 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_progress, 2);
        sViewsWithIds.put(R.id.pb_progress, 3);
        sViewsWithIds.put(R.id.srv_question, 4);
    }

    public ActivityNoviceTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 entries: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityNoviceTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow parent order. For example, pbProgress comes from slot 3 and titleBar
        // from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (com.garlelio.gainer.rwapp.view.stack.StackRecycleView) bindings[4]
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then registers this binding on the root view.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock as its readers, and any nonzero value means
        // pending.
        synchronized(this) {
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
        // Any id other than 1 returns false. A non-NoviceTaskViewModel value throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.novice.NoviceTaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.novice.NoviceTaskViewModel ViewModel) {
        // Only keeps the reference. No expression in executeBindings reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag finishes the rebind, since no view expressions are bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

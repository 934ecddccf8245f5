/*
 * Concrete binding for activity_message. A static table maps fifteen view ids to array slots, and
 * mapBindings fills the array from the root view. The constructor casts those slots into the
 * parent's fields and then invalidates. setVariable accepts variable id 1 only and passes it to
 * setViewModel, which stores the MessageViewModel. The dirty flag is shared state, guarded by this
 * object's lock: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlelio.gainer.rwapp.R;

public class ActivityMessageBindingImpl extends ActivityMessageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * All bits set at construction mean pending. invalidateAll replaces the value and
     * executeBindings resets it to zero.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    static {
        sIncludes = null;
        // Each value is a slot index into the mapped array. Slot 0 is the root LinearLayout, so
        // ids occupy slots 1 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ct_bar, 1);
        sViewsWithIds.put(R.id.rl_permission, 2);
        sViewsWithIds.put(R.id.tv_show, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.iv_off, 5);
        sViewsWithIds.put(R.id.iv_blue_point, 6);
        sViewsWithIds.put(R.id.tv_off_remind, 7);
        sViewsWithIds.put(R.id.iv_community, 8);
        sViewsWithIds.put(R.id.iv_blue_point_1, 9);
        sViewsWithIds.put(R.id.tv_community_remind, 10);
        sViewsWithIds.put(R.id.iv_activity, 11);
        sViewsWithIds.put(R.id.activity_red_point, 12);
        sViewsWithIds.put(R.id.tv_official, 13);
        sViewsWithIds.put(R.id.tv_activity_time, 14);
        sViewsWithIds.put(R.id.tv_activity_remind, 15);
    }

    public ActivityMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root plus the fifteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example,
        // activityRedPoint comes from slot 12 and tvShow from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root LinearLayout's tag, then registers this binding on the root view.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Makes the new binding pending and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is locked to match the readers in hasPendingBindings and executeBindings. Any
        // nonzero value counts as pending.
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
        // Only id 1 is handled. Any other id returns false, which tells the caller the layout has
        // no such variable. A value of the wrong type fails at the cast with ClassCastException.
        if (1 == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.message.MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.message.MessageViewModel ViewModel) {
        // Only stores the reference. executeBindings evaluates nothing that reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because the layout binds no expressions to
            // views.
            mDirtyFlags = 0;
        }
    }
}

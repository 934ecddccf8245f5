/*
 * Connects the attendance layout's view tree to its binding. The static tables place the included
 * account header in slot 1 and the id-tagged refresh layout and list in slots 2 and 3. The
 * constructor maps the tree into those four slots, hands them to the parent, links the header as a
 * contained child and marks everything dirty. Dirty bits are 0x1 for header changes, 0x2 for the
 * view model and 0x4 for full invalidation. No expression reads the view model, so executeBindings
 * only clears the bits and runs the header's own pending bindings. Invalidation, pending checks
 * and the lifecycle owner all cascade to the header.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;

public class FragmentMainAttendanceBindingImpl extends FragmentMainAttendanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots in total: 0 is the root LinearLayout, 1 the header, 2 the refresh
        // layout and 3 the list. setIncludes says the view at index 0 contains the include tagged
        // "layout_account_info", stored in slot 1 and inflated from R.layout.layout_account_info.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"layout_account_info"},
            new int[] {1},
            new int[] {R.layout.layout_account_info});
        // Views found by id, with slot numbers that must match the bindings[2] and bindings[3]
        // casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMainAttendanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a four-element array by tag, include and id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMainAttendanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: field 0 is the header binding, which onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        // Makes this binding the header's container, so the header's rebind requests are scheduled
        // through this binding.
        setContainedBinding(this.inTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag the tree walk used. setRootTag then stores this binding on the
        // root so a later bind(view) can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, meaning everything. The header is invalidated as well
                // before one rebind is requested.
                mDirtyFlags = 0x4L;
        }
        inTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has any dirty bit or if the header reports pending work.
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
        // Only BR.viewModel is accepted; any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceViewModel ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, and
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the header so both bindings follow one lifecycle.
        inTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeInTitle((com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInTitle(com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBinding InTitle, int fieldId) {
        // Only a BR._all notification sets bit 0x1 and returns true; notifications for single
        // field ids are ignored.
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
        synchronized(this) {
            // Clears all bits under the lock, then runs the header's pending bindings. No view of
            // this layout is written.
            mDirtyFlags = 0;
        }
        executeBindingsOn(inTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inTitle
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

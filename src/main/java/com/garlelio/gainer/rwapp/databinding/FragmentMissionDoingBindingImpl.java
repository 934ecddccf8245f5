/*
 * Builds the fragment_mission_doing binding. mapBindings fills a two-slot array: slot 0 is the
 * root LinearLayout, which is kept privately as mboundView0, and slot 1 is layoutWebParent, found
 * through sViewsWithIds. With nothing to bind, the dirty flag is set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings, always under the instance lock.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public class FragmentMissionDoingBindingImpl extends FragmentMissionDoingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Uses slot 1 because slot 0 is reserved for the root, which is why mapBindings is asked for
    // two slots.
    sViewsWithIds.put(R.id.layout_web_parent, 1);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentMissionDoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentMissionDoingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        );
    // The root is held only here, since the base class exposes no field for it.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x1 and schedules the first executeBindings.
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
      // Returns true for every id without storing the value.
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Only clears the flags; no view is updated.
        mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

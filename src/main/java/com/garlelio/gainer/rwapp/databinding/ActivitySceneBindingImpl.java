/*
 * Implements the scene binding: a static table assigns each view id a slot, the mapping pass fills
 * a 16-entry array, and the constructor hands the slots to the parent in its parameter order. Slot
 * 0 is the root LinearLayout. A dirty-flag word, read and written under the object's lock, tracks
 * whether a rebind is pending; executeBindings clears it and assigns nothing to the views.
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

public class ActivitySceneBindingImpl extends ActivitySceneBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so views are found through the id table alone.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is left for the root view, so numbering starts at 1.
    sViewsWithIds.put(R.id.ct_bar, 1);
    sViewsWithIds.put(R.id.rl_video, 2);
    sViewsWithIds.put(R.id.tv_video, 3);
    sViewsWithIds.put(R.id.air_view, 4);
    sViewsWithIds.put(R.id.video_time, 5);
    sViewsWithIds.put(R.id.tv_video_dur, 6);
    sViewsWithIds.put(R.id.tv_time, 7);
    sViewsWithIds.put(R.id.iv_time, 8);
    sViewsWithIds.put(R.id.rl_offerwall, 9);
    sViewsWithIds.put(R.id.tv_offerwall, 10);
    sViewsWithIds.put(R.id.rl_offerwall_time, 11);
    sViewsWithIds.put(R.id.tv_off_dur, 12);
    sViewsWithIds.put(R.id.rl_offerwall_switch, 13);
    sViewsWithIds.put(R.id.tv_switch, 14);
    sViewsWithIds.put(R.id.tv_save, 15);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public ActivitySceneBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 slots: the root plus the 15 ids in the table, from ct_bar at 1 to tv_save at 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ActivitySceneBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order matches the parent constructor, not the slots; airView comes first but reads slot
    // 4, and videoTime is last but reads slot 5.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
        , (android.view.View) bindings[8]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[5]
        );
    // The root is cast to LinearLayout, so a layout whose top view is another type would make this
    // cast throw.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty and asks for the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any earlier value; 0x2 is the only bit this class sets.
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
    // Only id 1 is accepted and reported as true; any other id returns false, and the wrong object
    // type for id 1 throws ClassCastException.
    boolean variableSet = true;
    // 1 is the generated id of the viewModel variable
    if (1 == variableId) {
      setViewModel((com.garlelio.gainer.rwapp.ui.scene.SceneViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.scene.SceneViewModel ViewModel) {
    // Only stores the reference; the dirty flags and the views stay as they were.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered, so every change notice returns false.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The pass consists only of clearing the flags; hasPendingBindings then stays false until
      // the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  /**
   * Set to all ones before the constructor body runs; the constructor's invalidateAll then
   * replaces it with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Implements the search binding by mapping its five identified views and the root LinearLayout
 * into a six-slot array, then handing the slots to the parent in its parameter order. A
 * synchronized dirty-flag word records whether a rebind is pending. Setting the model only stores
 * it, and executeBindings only clears the flags.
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

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ct_bar, 1);
    sViewsWithIds.put(R.id.tv_cancel, 2);
    sViewsWithIds.put(R.id.et_input, 3);
    // The id name is refreshLayout, not underscore style, and the table must use exactly that R.id
    // name.
    sViewsWithIds.put(R.id.refreshLayout, 4);
    sViewsWithIds.put(R.id.recycler_view, 5);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root in slot 0 plus the five ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the parent's order: recyclerView reads slot 5 and refreshLayout reads
    // slot 4.
    super(bindingComponent, root, 0
        , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
        , (android.widget.EditText) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Triggers the first rebind request right after the views are stored.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags with the single bit 0x2 used by this class.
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
    // Only variable id 1 is handled and returns true; the wrong type for it throws
    // ClassCastException, and any other id returns false.
    boolean variableSet = true;
    // 1 is the generated id of the viewModel variable
    if (1 == variableId) {
      setViewModel((com.garlelio.gainer.rwapp.ui.search.SearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.search.SearchViewModel ViewModel) {
    // No dirty bit is set and no rebind is requested here.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // After clearing, hasPendingBindings returns false until invalidateAll runs.
      mDirtyFlags = 0;
    }
  }
  /**
   * The all-ones value is assigned before the constructor body runs, and the constructor's
   * invalidateAll replaces it with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

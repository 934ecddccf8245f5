/*
 * Implements the personal information binding by locating each identified view in an inflated
 * hierarchy and passing the views to the abstract parent in constructor order. A static table maps
 * each view id to a slot in the bindings array, and slot 0 holds the root ConstraintLayout. One
 * dirty-flag word, guarded by synchronizing on this, records whether a rebind is pending:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it. Setting the
 * view model only stores the reference and writes nothing to the views.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public class ActivityPersonalInformationBindingImpl extends ActivityPersonalInformationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout includes no other layouts, so only the id table drives the mapping pass.
    sIncludes = null;
    // Slots start at 1 because index 0 is kept for the root view, which is found without an id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ct_bar, 1);
    sViewsWithIds.put(R.id.iv_user_icon, 2);
    sViewsWithIds.put(R.id.tv_user_name, 3);
    sViewsWithIds.put(R.id.tv_user_id, 4);
    sViewsWithIds.put(R.id.rl_user_email, 5);
    sViewsWithIds.put(R.id.tv_email_name, 6);
    sViewsWithIds.put(R.id.tv_user_email, 7);
    sViewsWithIds.put(R.id.rl_user_phone, 8);
    sViewsWithIds.put(R.id.tv_phone_name, 9);
    sViewsWithIds.put(R.id.iv_go_bind, 10);
    sViewsWithIds.put(R.id.tv_user_phone, 11);
    sViewsWithIds.put(R.id.rl_user_country, 12);
    sViewsWithIds.put(R.id.tv_country_name, 13);
    sViewsWithIds.put(R.id.tv_user_country, 14);
    sViewsWithIds.put(R.id.rl_user_register, 15);
    sViewsWithIds.put(R.id.tv_register_name, 16);
    sViewsWithIds.put(R.id.tv_user_register_time, 17);
    sViewsWithIds.put(R.id.tv_logout, 18);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityPersonalInformationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 19 is the array size: the root in slot 0 plus the 18 ids in the table, so the highest slot
    // is 18, for tv_logout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ActivityPersonalInformationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order; for example, ivGoBind is
    // second but reads slot 10, and tvUserName reads slot 3.
    super(bindingComponent, root, 0
        , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[17]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag marks the root view as belonging to this binding after its own tag is cleared.
    setRootTag(root);
    // Schedules the first executeBindings pass through requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any earlier flags instead of OR-ing into them; 0x2 is the only bit this class
        // sets.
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
    // Returns true only for variable id 1 and false for every other id. For id 1, a non-null
    // object of the wrong type makes the cast throw ClassCastException.
    boolean variableSet = true;
    // 1 is the generated id of the viewModel variable
    if (1 == variableId) {
      setViewModel((com.garlelio.gainer.rwapp.ui.information.PersonalInformationViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(
      @Nullable com.garlelio.gainer.rwapp.ui.information.PersonalInformationViewModel ViewModel) {
    // Stores the model without changing mDirtyFlags or requesting a rebind, so this call alone
    // does not refresh any view.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0, no field is observed, so every change notice is reported as
    // unhandled.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass. After it, hasPendingBindings returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  /**
   * The all-ones value is assigned after super() returns and before the constructor body runs, so
   * the constructor's invalidateAll then narrows it to 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

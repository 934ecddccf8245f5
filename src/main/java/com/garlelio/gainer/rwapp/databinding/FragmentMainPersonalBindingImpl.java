/*
 * Builds the fragment_main_personal binding. A static table maps each view id to a slot,
 * mapBindings walks the inflated tree once to fill a 39-slot array, and the private constructor
 * casts those slots into the base class fields. No variables or observed fields are tracked, so
 * the rebind cycle comes down to one dirty-flag long. invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it, each under the instance lock.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

/**
 * 个人主页
 */
public class FragmentMainPersonalBindingImpl extends FragmentMainPersonalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps a view id to its slot in the bindings array. Slot 0 is kept for the root, so ids run from
   * 1 to 38. For example, R.id.tv_coin maps to 16, and bindings[16] is passed on as tvCoin.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fl_user, 1);
    sViewsWithIds.put(R.id.iv_user_icon, 2);
    sViewsWithIds.put(R.id.iv_user_talent_bg, 3);
    sViewsWithIds.put(R.id.iv_user_talent, 4);
    sViewsWithIds.put(R.id.tv_des_invite_code, 5);
    sViewsWithIds.put(R.id.tv_invite_code, 6);
    sViewsWithIds.put(R.id.iv_copy, 7);
    sViewsWithIds.put(R.id.cl_profile, 8);
    sViewsWithIds.put(R.id.ll_user_info, 9);
    sViewsWithIds.put(R.id.tv_nickname, 10);
    sViewsWithIds.put(R.id.tv_user_id, 11);
    sViewsWithIds.put(R.id.iv_profile_go, 12);
    sViewsWithIds.put(R.id.iv_bg_withdraw, 13);
    sViewsWithIds.put(R.id.cl_value, 14);
    sViewsWithIds.put(R.id.iv_value, 15);
    sViewsWithIds.put(R.id.tv_coin, 16);
    sViewsWithIds.put(R.id.tv_money, 17);
    sViewsWithIds.put(R.id.tv_withdraw, 18);
    sViewsWithIds.put(R.id.ll_mission, 19);
    sViewsWithIds.put(R.id.ll_mission_in, 20);
    sViewsWithIds.put(R.id.tv_mission_in_count, 21);
    sViewsWithIds.put(R.id.tv_mission_in_name, 22);
    sViewsWithIds.put(R.id.ll_mission_com, 23);
    sViewsWithIds.put(R.id.tv_mission_com_count, 24);
    sViewsWithIds.put(R.id.tv_mission_com_name, 25);
    sViewsWithIds.put(R.id.view, 26);
    sViewsWithIds.put(R.id.rl_share_get, 27);
    sViewsWithIds.put(R.id.iv_share_get, 28);
    sViewsWithIds.put(R.id.iv_share_get_go, 29);
    sViewsWithIds.put(R.id.rl_feedback, 30);
    sViewsWithIds.put(R.id.iv_feedback, 31);
    sViewsWithIds.put(R.id.iv_feedback_go, 32);
    sViewsWithIds.put(R.id.rl_invite, 33);
    sViewsWithIds.put(R.id.iv_invite, 34);
    sViewsWithIds.put(R.id.iv_invite_go, 35);
    sViewsWithIds.put(R.id.rl_setting, 36);
    sViewsWithIds.put(R.id.iv_setting, 37);
    sViewsWithIds.put(R.id.iv_set_go, 38);
  }

  public FragmentMainPersonalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count 39 must stay one above the largest slot in sViewsWithIds, or the array is too
    // short for the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
  }
  private FragmentMainPersonalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the base constructor parameter at the same position: slot 8 becomes
    // clProfile, and slot 0, the root, becomes nestedScrollView. A wrong slot either throws
    // ClassCastException or wires a view of the same type to the wrong field. The 0 means no
    // observable fields are tracked.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[8]
        , (ConstraintLayout) bindings[14]
        , (FrameLayout) bindings[1]
        , (ImageView) bindings[13]
        , (ImageView) bindings[7]
        , (ImageView) bindings[31]
        , (ImageView) bindings[32]
        , (ImageView) bindings[34]
        , (ImageView) bindings[35]
        , (ImageView) bindings[12]
        , (ImageView) bindings[38]
        , (ImageView) bindings[37]
        , (ImageView) bindings[28]
        , (ImageView) bindings[29]
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[15]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[23]
        , (LinearLayout) bindings[20]
        , (LinearLayout) bindings[9]
        , (NestedScrollView) bindings[0]
        , (RelativeLayout) bindings[30]
        , (RelativeLayout) bindings[33]
        , (RelativeLayout) bindings[36]
        , (RelativeLayout) bindings[27]
        , (TextView) bindings[16]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[24]
        , (TextView) bindings[25]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[17]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[18]
        , (View) bindings[26]
        );
    // Clears the tag on the root view; setRootTag then attaches this binding to root so the
    // binding can be looked up from the view.
    this.nestedScrollView.setTag(null);
    setRootTag(root);
    // By this point the field initializer has set mDirtyFlags to all ones; this narrows it to 0x1
    // and schedules the first executeBindings.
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
        // Any set bit means a rebind is still pending; once executeBindings clears the flags, this
        // returns false.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Neither the id nor the value is stored, and true is returned for every call.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because this binding registers no observed fields.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Only resets the flags; no view property is written.
        mDirtyFlags = 0;
    }
  }
  /**
   * Runs after super(...) returns and before the rest of the constructor body, so invalidateAll in
   * the constructor replaces this all-ones value with 0x1.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Holds direct references to the views of the fragment_main_personal layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Every view
 * field is final and is set once in the constructor, so callers read views from the binding
 * instead of calling findViewById. Each factory overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated counterpart, which supplies
 * the layout resource id to ViewDataBinding. FragmentMainPersonalBindingImpl decides which
 * inflated view lands in which field.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

/**
 * 个人主页
 */
public abstract class FragmentMainPersonalBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clProfile;

  @NonNull
  public final ConstraintLayout clValue;

  @NonNull
  public final FrameLayout flUser;

  @NonNull
  public final ImageView ivBgWithdraw;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivFeedbackGo;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final ImageView ivInviteGo;

  @NonNull
  public final ImageView ivProfileGo;

  @NonNull
  public final ImageView ivSetGo;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShareGet;

  @NonNull
  public final ImageView ivShareGetGo;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ImageView ivUserTalent;

  @NonNull
  public final ImageView ivUserTalentBg;

  @NonNull
  public final ImageView ivValue;

  @NonNull
  public final LinearLayout llMission;

  @NonNull
  public final LinearLayout llMissionCom;

  @NonNull
  public final LinearLayout llMissionIn;

  @NonNull
  public final LinearLayout llUserInfo;

  /**
   * Root of the layout: FragmentMainPersonalBindingImpl fills it from slot 0 of its bindings
   * array, and every other field here refers to a view inside it.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlInvite;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RelativeLayout rlShareGet;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvDesInviteCode;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvMissionComCount;

  @NonNull
  public final TextView tvMissionComName;

  @NonNull
  public final TextView tvMissionInCount;

  @NonNull
  public final TextView tvMissionInName;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvWithdraw;

  /**
   * Typed only as View, so a caller must cast it before using any subclass method; it is filled
   * from slot 26.
   */
  @NonNull
  public final View view;

  /**
   * Passes the binding component, root view and number of observed local fields to
   * ViewDataBinding, then stores each view. The arguments are positional and many share a type, so
   * swapping two ImageView or TextView arguments still compiles but wires the wrong views;
   * FragmentMainPersonalBindingImpl depends on this exact order.
   */
  public FragmentMainPersonalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clProfile, ConstraintLayout clValue, FrameLayout flUser,
      ImageView ivBgWithdraw, ImageView ivCopy, ImageView ivFeedback, ImageView ivFeedbackGo,
      ImageView ivInvite, ImageView ivInviteGo, ImageView ivProfileGo, ImageView ivSetGo,
      ImageView ivSetting, ImageView ivShareGet, ImageView ivShareGetGo, ImageView ivUserIcon,
      ImageView ivUserTalent, ImageView ivUserTalentBg, ImageView ivValue,
      LinearLayout llMission, LinearLayout llMissionCom, LinearLayout llMissionIn,
      LinearLayout llUserInfo, NestedScrollView nestedScrollView, RelativeLayout rlFeedback,
      RelativeLayout rlInvite, RelativeLayout rlSetting, RelativeLayout rlShareGet, TextView tvCoin,
      TextView tvDesInviteCode, TextView tvInviteCode, TextView tvMissionComCount,
      TextView tvMissionComName, TextView tvMissionInCount, TextView tvMissionInName,
      TextView tvMoney, TextView tvNickname, TextView tvUserId, TextView tvWithdraw, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clProfile = clProfile;
    this.clValue = clValue;
    this.flUser = flUser;
    this.ivBgWithdraw = ivBgWithdraw;
    this.ivCopy = ivCopy;
    this.ivFeedback = ivFeedback;
    this.ivFeedbackGo = ivFeedbackGo;
    this.ivInvite = ivInvite;
    this.ivInviteGo = ivInviteGo;
    this.ivProfileGo = ivProfileGo;
    this.ivSetGo = ivSetGo;
    this.ivSetting = ivSetting;
    this.ivShareGet = ivShareGet;
    this.ivShareGetGo = ivShareGetGo;
    this.ivUserIcon = ivUserIcon;
    this.ivUserTalent = ivUserTalent;
    this.ivUserTalentBg = ivUserTalentBg;
    this.ivValue = ivValue;
    this.llMission = llMission;
    this.llMissionCom = llMissionCom;
    this.llMissionIn = llMissionIn;
    this.llUserInfo = llUserInfo;
    this.nestedScrollView = nestedScrollView;
    this.rlFeedback = rlFeedback;
    this.rlInvite = rlInvite;
    this.rlSetting = rlSetting;
    this.rlShareGet = rlShareGet;
    this.tvCoin = tvCoin;
    this.tvDesInviteCode = tvDesInviteCode;
    this.tvInviteCode = tvInviteCode;
    this.tvMissionComCount = tvMissionComCount;
    this.tvMissionComName = tvMissionComName;
    this.tvMissionInCount = tvMissionInCount;
    this.tvMissionInName = tvMissionInName;
    this.tvMoney = tvMoney;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.tvWithdraw = tvWithdraw;
    this.view = view;
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When it is false, root only
   * supplies layout parameters and may be null.
   */
  @NonNull
  public static FragmentMainPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_main_personal and builds the binding for it; component may
    // be null.
    return ViewDataBinding.<FragmentMainPersonalBinding>inflateInternal(inflater, R.layout.fragment_main_personal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * not attached; the caller must add getRoot() to the hierarchy itself.
   */
  @NonNull
  public static FragmentMainPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument inflate with root null and attachToRoot false.
    return ViewDataBinding.<FragmentMainPersonalBinding>inflateInternal(inflater, R.layout.fragment_main_personal, null, false, component);
  }

  public static FragmentMainPersonalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainPersonalBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited ViewDataBinding.bind with this layout id and casts the result to
    // this type.
    return (FragmentMainPersonalBinding)bind(component, view, R.layout.fragment_main_personal);
  }
}

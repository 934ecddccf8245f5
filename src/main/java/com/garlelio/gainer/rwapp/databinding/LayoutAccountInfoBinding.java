/*
 * Holds final references to seven views of layout_account_info and offers static factories that
 * inflate that layout or wrap a view already inflated from it. Overloads without a component fill
 * in DataBindingUtil.getDefaultComponent() and forward to deprecated variants, which pass the
 * layout id to ViewDataBinding.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public abstract class LayoutAccountInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivGoWithdraw;

  @NonNull
  public final LinearLayout llValue;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  /**
   * Views are stored in parameter order, so a subclass must pass clTitle, ivCoin, ivGoWithdraw,
   * llValue, tvCoin, tvMoney and tvName in that sequence. The three TextView arguments share a
   * type, so swapping them compiles but mislabels the fields.
   */
  public LayoutAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTitle, ImageView ivCoin, ImageView ivGoWithdraw, LinearLayout llValue,
      TextView tvCoin, TextView tvMoney, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.ivCoin = ivCoin;
    this.ivGoWithdraw = ivGoWithdraw;
    this.llValue = llValue;
    this.tvCoin = tvCoin;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
  }

  @NonNull
  public static LayoutAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_account_info and builds the binding; component may be null.
    return ViewDataBinding.<LayoutAccountInfoBinding>inflateInternal(inflater, R.layout.layout_account_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout parameters
    // until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutAccountInfoBinding>inflateInternal(inflater, R.layout.layout_account_info, null, false, component);
  }

  public static LayoutAccountInfoBinding bind(@NonNull View view) {
    // Wraps an already inflated layout_account_info view using the default component; the result
    // has no @NonNull marker.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAccountInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited ViewDataBinding.bind with this layout id and casts the result.
    return (LayoutAccountInfoBinding)bind(component, view, R.layout.layout_account_info);
  }
}

/*
 * Declares the views of the bind-mobile layout (a title bar, three text inputs, two icons, two
 * text buttons and four plain views), the view-model slot, and static factories that inflate or
 * attach the layout. The subclass supplies the views through the constructor and implements
 * setViewModel, which in the subclass shown here also drives two-way text binding between the
 * three inputs and the view model's observable fields. Every inflate and bind overload passes the
 * same layout constant to ViewDataBinding.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

public abstract class ActivityBindMobileBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  /**
   * etArea, etPhone and etSms are the inputs whose text the subclass keeps in sync with the view
   * model; the other view fields are plain references without expressions.
   */
  @NonNull
  public final EditText etArea;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etSms;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSms;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSendSms;

  /**
   * view1 to view4 are typed only as View, so widget-specific calls on them need a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Writes should go through setViewModel, which also sets the dirty bit, notifies property 1 and
   * requests a rebind; assigning this public field directly does none of that.
   */
  @Bindable
  public BindMobileViewModel mViewModel;

  /**
   * Parameters are filled positionally from array slots in the subclass, so reordering them here
   * means reordering the casts there as well.
   */
  public ActivityBindMobileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar ctBar, EditText etArea, EditText etPhone, EditText etSms, ImageView ivPhone,
      ImageView ivSms, TextView tvConfirm, TextView tvSendSms, View view1, View view2, View view3,
      View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.etArea = etArea;
    this.etPhone = etPhone;
    this.etSms = etSms;
    this.ivPhone = ivPhone;
    this.ivSms = ivSms;
    this.tvConfirm = tvConfirm;
    this.tvSendSms = tvSendSms;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  public abstract void setViewModel(@Nullable BindMobileViewModel viewModel);

  @Nullable
  public BindMobileViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBindMobileBinding>inflateInternal(inflater, 2131492894, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement of the root to the caller.
    return ViewDataBinding.<ActivityBindMobileBinding>inflateInternal(inflater, 2131492894, null, false, component);
  }

  public static ActivityBindMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindMobileBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view, and the cast relies on the library returning this
    // layout's binding type.
    return (ActivityBindMobileBinding)bind(component, view, 2131492894);
  }
}

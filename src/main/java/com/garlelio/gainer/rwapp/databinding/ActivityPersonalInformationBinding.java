/*
 * Declares the typed view holder for the activity_personal_information layout. It keeps one final
 * reference for each identified view and a bindable PersonalInformationViewModel slot. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with the
 * activity_personal_information layout id, and the short overloads pass DataBindingUtil's default
 * component when the caller gives none. A concrete subclass supplies the views through the
 * constructor and implements setViewModel, and getViewModel reads back the field that setter
 * writes.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.information.PersonalInformationViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

/**
 * Because the class is abstract, instances come from inflate or bind, which return the subclass
 * that maps this layout's views.
 */
public abstract class ActivityPersonalInformationBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final ImageView ivGoBind;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final RelativeLayout rlUserCountry;

  @NonNull
  public final RelativeLayout rlUserEmail;

  @NonNull
  public final RelativeLayout rlUserPhone;

  @NonNull
  public final RelativeLayout rlUserRegister;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvEmailName;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPhoneName;

  @NonNull
  public final TextView tvRegisterName;

  @NonNull
  public final TextView tvUserCountry;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final TextView tvUserRegisterTime;

  /**
   * Holds whatever the subclass's setViewModel last stored; it stays null until a model is set,
   * and getViewModel returns it unchanged.
   */
  @Bindable
  public PersonalInformationViewModel mViewModel;

  public ActivityPersonalInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonTitleBar ctBar, ImageView ivGoBind, ImageView ivUserIcon,
      RelativeLayout rlUserCountry, RelativeLayout rlUserEmail, RelativeLayout rlUserPhone,
      RelativeLayout rlUserRegister, TextView tvCountryName, TextView tvEmailName,
      TextView tvLogout, TextView tvPhoneName, TextView tvRegisterName, TextView tvUserCountry,
      TextView tvUserEmail, TextView tvUserId, TextView tvUserName, TextView tvUserPhone,
      TextView tvUserRegisterTime) {
    // The superclass keeps the binding component, the root view and the number of observed local
    // fields; the subclass passes 0 for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.ivGoBind = ivGoBind;
    this.ivUserIcon = ivUserIcon;
    this.rlUserCountry = rlUserCountry;
    this.rlUserEmail = rlUserEmail;
    this.rlUserPhone = rlUserPhone;
    this.rlUserRegister = rlUserRegister;
    this.tvCountryName = tvCountryName;
    this.tvEmailName = tvEmailName;
    this.tvLogout = tvLogout;
    this.tvPhoneName = tvPhoneName;
    this.tvRegisterName = tvRegisterName;
    this.tvUserCountry = tvUserCountry;
    this.tvUserEmail = tvUserEmail;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
    this.tvUserRegisterTime = tvUserRegisterTime;
  }

  public abstract void setViewModel(
      @Nullable PersonalInformationViewModel viewModel);

  @Nullable
  public PersonalInformationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so this overload behaves like the four-argument one when no
    // component has been configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to any ViewGroup and gets no
    // layout parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: when attachToRoot is true the new
    // views are added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<ActivityPersonalInformationBinding>inflateInternal(inflater, R.layout.activity_personal_information, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPersonalInformationBinding>inflateInternal(inflater, R.layout.activity_personal_information, null, false, component);
  }

  public static ActivityPersonalInformationBinding bind(@NonNull View view) {
    // Wraps views that are already inflated, for example after setContentView, instead of creating
    // new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonalInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id ties the view to activity_personal_information, and the cast expects the
    // binding found for that id to be of this type.
    return (ActivityPersonalInformationBinding)bind(component, view, R.layout.activity_personal_information);
  }
}

/*
 * Holds the nickname layout's title bar and input views plus the view model variable, and gives
 * static ways to obtain them. The inflate overloads without a component pass DataBindingUtil's
 * default component to the overloads that take one. Those call ViewDataBinding.inflateInternal
 * with the activity_change_nickname layout, and bind does the same for a view that is already
 * inflated. ActivityChangeNicknameBindingImpl supplies setViewModel.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.nickname.ChangeNicknameViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

/**
 * Nickname screen: title bar and the name input.
 */
public abstract class ActivityChangeNicknameBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final EditText etInput;

  /**
   * Written by the subclass's setViewModel; getViewModel only reads it back and returns null until
   * one is set.
   */
  @Bindable
  public ChangeNicknameViewModel mViewModel;

  /**
   * The view references arrive already looked up, and the local field count is how many
   * observables the subclass tracks.
   */
  public ActivityChangeNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTitleBar ctBar, EditText etInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.etInput = etInput;
  }

  public abstract void setViewModel(@Nullable ChangeNicknameViewModel viewModel);

  @Nullable
  public ChangeNicknameViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityChangeNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChangeNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangeNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate: with attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityChangeNicknameBinding>inflateInternal(inflater, R.layout.activity_change_nickname, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityChangeNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChangeNicknameBinding>inflateInternal(inflater, R.layout.activity_change_nickname, null, false, component);
  }

  public static ActivityChangeNicknameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangeNicknameBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout to this type.
    return (ActivityChangeNicknameBinding)bind(component, view, R.layout.activity_change_nickname);
  }
}

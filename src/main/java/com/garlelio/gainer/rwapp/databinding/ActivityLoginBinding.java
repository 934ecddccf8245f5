/*
 * Holds the login layout's Facebook, Google, privacy and skip text views and the bindable view
 * model, and offers static inflate and bind methods. The overloads without a component supply
 * DataBindingUtil's default component and delegate to the overloads that take one. Those inflate
 * or bind the activity_login layout through ViewDataBinding. ActivityLoginBindingImpl supplies
 * setViewModel.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.login.LoginViewModel;

/**
 * Login screen: Google, Facebook and skip buttons, and the privacy line.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLoginThroughFacebook;

  @NonNull
  public final TextView tvLoginThroughGoogle;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSkipLogin;

  /**
   * Stays null until the subclass's setViewModel stores a value, and getViewModel returns it as
   * is.
   */
  @Bindable
  public LoginViewModel mViewModel;

  /**
   * Takes the views already found; each is stored once and, being final, is never replaced.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvLoginThroughFacebook, TextView tvLoginThroughGoogle, TextView tvPrivacy, TextView tvSkipLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLoginThroughFacebook = tvLoginThroughFacebook;
    this.tvLoginThroughGoogle = tvLoginThroughGoogle;
    this.tvPrivacy = tvPrivacy;
    this.tvSkipLogin = tvSkipLogin;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component; with attachToRoot true, the new views are added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // For a view already inflated from activity_login, gets its binding using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}

/*
 * Holds the views of the activity_setting layout together with the SettingViewModel they show, and
 * provides the static ways to build that binding. Each inflate overload ends in inflateInternal
 * with R.layout.activity_setting, and the shorter ones fill in the default binding component. bind
 * wraps a view that was already inflated from the same layout. ActivitySettingBindingImpl supplies
 * setViewModel and the rebinding logic, and it shares the view fields and mViewModel with this
 * class.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.setting.SettingViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

/**
 * Settings screen; the cache size text is bound one-way to viewModel.cacheSize.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final RelativeLayout rlAppPrivacy;

  @NonNull
  public final RelativeLayout rlClearCache;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCacheSize;

  @Bindable
  public SettingViewModel mViewModel;

  /**
   * Takes views that the subclass has already located and keeps them in final fields, so they stay
   * fixed for the life of the binding. _localFieldCount tells the base class how many observables
   * the subclass may listen to.
   */
  public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTitleBar ctBar, RelativeLayout rlAppPrivacy, RelativeLayout rlClearCache, TextView tvAppVersion, TextView tvCacheSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.rlAppPrivacy = rlAppPrivacy;
    this.rlClearCache = rlClearCache;
    this.tvAppVersion = tvAppVersion;
    this.tvCacheSize = tvCacheSize;
  }

  /**
   * Implementations store the model in mViewModel and mark the cache size text as stale so it is
   * redrawn.
   */
  public abstract void setViewModel(@Nullable SettingViewModel viewModel);

  @Nullable
  public SettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The two- and three-argument forms differ only in whether the new view gets a parent and is
    // attached to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Has no parent and does not attach, so layout params are left to the code that later adds the
    // root view.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here chooses which binding is built, so the view must come from
    // activity_setting.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}

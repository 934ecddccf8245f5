/*
 * Holds the RecyclerView and SmartRefreshLayout of the activity_share_get layout and a
 * ShareGetViewModel field, and offers static methods that build or attach the binding. Every
 * inflate path ends in inflateInternal with R.layout.activity_share_get, and the default binding
 * component is used when none is passed. bind wraps an existing view from that layout, and
 * ActivityShareGetBindingImpl implements setViewModel.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.shareget.ShareGetViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A refreshable list screen.
 */
public abstract class ActivityShareGetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @Bindable
  public ShareGetViewModel mViewModel;

  /**
   * Stores the views after the subclass has mapped them into the bindings array, so both fields
   * are fixed from then on.
   */
  public ActivityShareGetBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Reached directly or through setVariable with BR.viewModel.
   */
  public abstract void setViewModel(@Nullable ShareGetViewModel viewModel);

  @Nullable
  public ShareGetViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityShareGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component for the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareGetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShareGetBinding>inflateInternal(inflater, R.layout.activity_share_get, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityShareGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller places the root view later.
    return ViewDataBinding.<ActivityShareGetBinding>inflateInternal(inflater, R.layout.activity_share_get, null, false, component);
  }

  public static ActivityShareGetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareGetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding is built, so the view must be inflated from
    // activity_share_get.
    return (ActivityShareGetBinding)bind(component, view, R.layout.activity_share_get);
  }
}

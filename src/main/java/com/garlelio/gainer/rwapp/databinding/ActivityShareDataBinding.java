/*
 * Holds the list and pull-to-refresh views of the activity_share_data layout and a
 * ShareDataViewModel field, and builds or attaches the binding through static methods. The inflate
 * overloads all reach inflateInternal with R.layout.activity_share_data, using the default binding
 * component when the caller gives none. bind attaches to a view that was already inflated from
 * that layout, and ActivityShareDataBindingImpl fills in setViewModel.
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
import com.garlelio.gainer.rwapp.ui.sharedata.ShareDataViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A refreshable list screen.
 */
public abstract class ActivityShareDataBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @Bindable
  public ShareDataViewModel mViewModel;

  /**
   * Receives the two views after the subclass has mapped them, so the fields are never reassigned
   * afterwards.
   */
  public ActivityShareDataBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Called directly or through setVariable with BR.viewModel.
   */
  public abstract void setViewModel(@Nullable ShareDataViewModel viewModel);

  @Nullable
  public ShareDataViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component to the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShareDataBinding>inflateInternal(inflater, R.layout.activity_share_data, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityShareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, for callers that add the root view
    // themselves.
    return ViewDataBinding.<ActivityShareDataBinding>inflateInternal(inflater, R.layout.activity_share_data, null, false, component);
  }

  public static ActivityShareDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is created, so the view must come from
    // activity_share_data.
    return (ActivityShareDataBinding)bind(component, view, R.layout.activity_share_data);
  }
}

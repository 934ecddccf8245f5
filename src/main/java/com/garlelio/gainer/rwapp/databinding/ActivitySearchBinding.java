/*
 * Declares the typed view holder for the activity_search layout, exposing the title bar, the input
 * field, the list with its SmartRefreshLayout container and the cancel text, plus a bindable
 * SearchViewModel. Each inflate and bind overload reaches inflateInternal or bind with the
 * activity_search layout id, and the default component is filled in when the caller omits one.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.search.SearchViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The refresh container from the SmartRefreshLayout library that holds recyclerView in slot
   * order.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvCancel;

  /**
   * Stays null until setViewModel stores a model; getViewModel returns it as is.
   */
  @Bindable
  public SearchViewModel mViewModel;

  public ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar ctBar, EditText etInput, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.etInput = etInput;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvCancel = tvCancel;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that this form and the four-argument one behave alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As in LayoutInflater.inflate, attachToRoot decides whether the new views are added to root
    // or root only supplies layout parameters.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    // Binds to views that already exist instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The activity_search id selects the binding, and the cast expects it to be of this type.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}

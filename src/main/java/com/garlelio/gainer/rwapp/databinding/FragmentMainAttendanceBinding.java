/*
 * Holds the attendance screen's views and its view-model variable: the included account header
 * binding, the refresh layout and the list. It creates instances against
 * R.layout.fragment_main_attendance. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the shorter overloads supply
 * DataBindingUtil's default component. FragmentMainAttendanceBindingImpl fills the final fields
 * through the constructor and implements setViewModel.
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
import com.garlelio.gainer.rwapp.ui.main.attendance.AttendanceViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Attendance tab: the account header (included) over a refreshable list.
 */
public abstract class FragmentMainAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final LayoutAccountInfoBinding inTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @Bindable
  public AttendanceViewModel mViewModel;

  /**
   * Called by the subclass with views already found in the tree; _localFieldCount sizes the base
   * class's table of observed fields.
   */
  public FragmentMainAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutAccountInfoBinding inTitle, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inTitle = inTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * The subclass implements this; getViewModel only returns what was stored in mViewModel, which
   * is null until set.
   */
  public abstract void setViewModel(@Nullable AttendanceViewModel viewModel);

  @Nullable
  public AttendanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMainAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters, and attachToRoot decides whether the inflated tree is
    // added to it.
    return ViewDataBinding.<FragmentMainAttendanceBinding>inflateInternal(inflater, R.layout.fragment_main_attendance, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMainAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the tree is inflated detached.
    return ViewDataBinding.<FragmentMainAttendanceBinding>inflateInternal(inflater, R.layout.fragment_main_attendance, null, false, component);
  }

  public static FragmentMainAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainAttendanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout.
    return (FragmentMainAttendanceBinding)bind(component, view, R.layout.fragment_main_attendance);
  }
}

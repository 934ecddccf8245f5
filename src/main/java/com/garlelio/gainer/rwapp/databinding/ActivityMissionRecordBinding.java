/*
 * Exposes three views of activity_mission_record as final fields: a title bar, a TabLayout and a
 * ViewPager. It also provides static factories that inflate this layout or bind an existing
 * hierarchy. Every overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_mission_record, using DataBindingUtil's default component when none is passed.
 * ActivityMissionRecordBindingImpl supplies the resolved views. No bindable variable is declared.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

public abstract class ActivityMissionRecordBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final TabLayout tlTab;

  @NonNull
  public final ViewPager vpPager;

  /**
   * Takes views that are already resolved. ActivityMissionRecordBindingImpl passes them from slots
   * 1, 2 and 3 in this parameter order.
   */
  public ActivityMissionRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar ctBar, TabLayout tlTab, ViewPager vpPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.tlTab = tlTab;
    this.vpPager = vpPager;
  }

  @NonNull
  public static ActivityMissionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the hierarchy is added to root. A non-null root also provides the
    // XML layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMissionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root element's XML layout params are dropped until the view is
    // placed in a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMissionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityMissionRecordBinding>inflateInternal(inflater, R.layout.activity_mission_record, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMissionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands the caller's parent, attach flag and component to inflateInternal with this layout id.
    return ViewDataBinding.<ActivityMissionRecordBinding>inflateInternal(inflater, R.layout.activity_mission_record, root, attachToRoot, component);
  }

  public static ActivityMissionRecordBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_mission_record.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMissionRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base helper is cast to this binding type.
    return (ActivityMissionRecordBinding)bind(component, view, R.layout.activity_mission_record);
  }
}

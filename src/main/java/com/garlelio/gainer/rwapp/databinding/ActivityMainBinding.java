/*
 * Exposes the views of the activity_main layout as final fields and provides static factories that
 * either inflate that layout or wrap a hierarchy that is already inflated. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_main. When no component is passed, the overloads use DataBindingUtil's default
 * component. ActivityMainBindingImpl resolves the views and hands them to the constructor. The
 * layout declares no bindable variable here.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.view.ControlScrollViewPage;
import com.garlelio.gainer.rwapp.view.bottomtab.PageNavigationView;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ControlScrollViewPage controlScrollViewPage;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final ImageView ivInviteBg;

  @NonNull
  public final PageNavigationView pageNavigationView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final View vBg;

  @NonNull
  public final View viewBg;

  /**
   * Receives views that are already resolved. The parameters follow field order, not the slot
   * order used by the subclass. The shown subclass passes 0 for _localFieldCount.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ControlScrollViewPage controlScrollViewPage, ImageView ivInvite, ImageView ivInviteBg,
      PageNavigationView pageNavigationView, CommonTitleBar titleBar, View vBg, View viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlScrollViewPage = controlScrollViewPage;
    this.ivInvite = ivInvite;
    this.ivInviteBg = ivInviteBg;
    this.pageNavigationView = pageNavigationView;
    this.titleBar = titleBar;
    this.vBg = vBg;
    this.viewBg = viewBg;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, LayoutInflater adds the hierarchy to root. A non-null root also
    // supplies the layout params from the XML even when nothing is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root element's XML layout params are dropped until the view is
    // added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with a null parent and attachToRoot false. The component may be
    // null.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Carries the caller's parent, attach choice and component straight into inflateInternal with
    // the activity_main layout id.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Use this for a view inflated from activity_main without binding, for example a view passed
    // in from outside.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper builds the binding for the given layout id over the view. Its result is cast
    // to this type.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}

/*
 * Exposes the single web view of the activity_web_wheel layout as a final field and offers static
 * factories to inflate that layout or bind to a view already inflated from it. Overloads without a
 * component argument add DataBindingUtil's default component and forward. Inflation always reaches
 * ViewDataBinding.inflateInternal with this layout id, and binding reaches ViewDataBinding.bind,
 * whose result is cast to this type.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

/**
 * Wheel screen: one web view.
 */
public abstract class ActivityWebWheelBinding extends ViewDataBinding {
  @NonNull
  public final WebView webShow;

  /**
   * Stores the web view handed in by the subclass; the component, root and observed-field count go
   * to ViewDataBinding unchanged.
   */
  public ActivityWebWheelBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webShow = webShow;
  }

  @NonNull
  public static ActivityWebWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebWheelBinding>inflateInternal(inflater, R.layout.activity_web_wheel, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWebWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWebWheelBinding>inflateInternal(inflater, R.layout.activity_web_wheel, null, false, component);
  }

  public static ActivityWebWheelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebWheelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebWheelBinding)bind(component, view, R.layout.activity_web_wheel);
  }
}

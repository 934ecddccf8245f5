/*
 * Provides the activity_web_share layout's title bar and web container as final fields, together
 * with static factories for inflating that layout or binding to a view already inflated from it.
 * The short inflate overloads insert DataBindingUtil's default component and forward to the
 * variants that call ViewDataBinding.inflateInternal with this layout id. The bind pair ends in
 * ViewDataBinding.bind with a cast to this type.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

/**
 * A web screen: title bar over the container the web view is added to.
 */
public abstract class ActivityWebShareBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutWebParent;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Receives the views from the subclass, which has already mapped them, and stores them once; the
   * component and local field count go straight to ViewDataBinding.
   */
  public ActivityWebShareBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout layoutWebParent, CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutWebParent = layoutWebParent;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityWebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() where it belongs.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebShareBinding>inflateInternal(inflater, R.layout.activity_web_share, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWebShareBinding>inflateInternal(inflater, R.layout.activity_web_share, null, false, component);
  }

  public static ActivityWebShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebShareBinding)bind(component, view, R.layout.activity_web_share);
  }
}

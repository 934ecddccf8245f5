/*
 * Declares the views of a shared base layout: a title bar, a content container and three ViewStub
 * proxies for empty, error and loading states, along with static factories to inflate the layout
 * or attach to it. The stubs stay uninflated until a caller inflates one through its proxy, after
 * which the proxy exposes the inflated view and any binding that view has. All inflate and bind
 * overloads pass the same layout constant, so they differ only in parent, attachment and
 * component.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

public abstract class ActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * A proxy field is never null, but its inflated view and binding appear only after the stub is
   * inflated; isInflated reports which state it is in.
   */
  @NonNull
  public final ViewStubProxy vsEmpty;

  @NonNull
  public final ViewStubProxy vsError;

  @NonNull
  public final ViewStubProxy vsLoading;

  /**
   * There is no view-model field here; the subclass supplies the five views positionally in
   * exactly this parameter order.
   */
  public ActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, CommonTitleBar titleBar, ViewStubProxy vsEmpty, ViewStubProxy vsError,
      ViewStubProxy vsLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
    this.vsEmpty = vsEmpty;
    this.vsError = vsError;
    this.vsLoading = vsLoading;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, the same object the deprecated overloads
    // take explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseBinding>inflateInternal(inflater, 2131492893, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root.
    return ViewDataBinding.<ActivityBaseBinding>inflateInternal(inflater, 2131492893, null, false, component);
  }

  public static ActivityBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view, and the cast relies on the library returning this layout's
    // binding type.
    return (ActivityBaseBinding)bind(component, view, 2131492893);
  }
}

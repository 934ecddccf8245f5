/*
 * Exposes the fragment_base layout's three view stubs, each wrapped in a ViewStubProxy, and
 * provides static factories to inflate the layout or bind to a view already inflated from it. The
 * proxies let callers inflate a stub on demand and reach the inflated view or its binding
 * afterwards; the concrete subclass creates them and passes them in. Inflation without an explicit
 * component uses DataBindingUtil's default one and ends in ViewDataBinding.inflateInternal with
 * this layout id.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.garlelio.gainer.rwapp.R;

/**
 * Base fragment layout: a content container and three stubs for the empty, error and loading
 * states.
 */
public abstract class FragmentBaseBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy vsEmpty;

  @NonNull
  public final ViewStubProxy vsError;

  @NonNull
  public final ViewStubProxy vsLoading;

  /**
   * Parameter order is empty, error, loading. The subclass must build the proxies from the
   * matching stubs, because all three share one type and a swap would not be caught.
   */
  public FragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy vsEmpty, ViewStubProxy vsError, ViewStubProxy vsLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vsEmpty = vsEmpty;
    this.vsError = vsError;
    this.vsLoading = vsLoading;
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseBinding>inflateInternal(inflater, R.layout.fragment_base, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseBinding>inflateInternal(inflater, R.layout.fragment_base, null, false, component);
  }

  public static FragmentBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBaseBinding)bind(component, view, R.layout.fragment_base);
  }
}

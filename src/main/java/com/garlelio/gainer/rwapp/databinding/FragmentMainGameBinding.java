/*
 * Exposes the game screen's included account-info binding and its web view, with inflate and bind
 * helpers that all go through the library using one layout id. It declares no view model and no
 * other variable.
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

public abstract class FragmentMainGameBinding extends ViewDataBinding {
  /**
   * This is the binding of the included layout, not a view, and its fields give access to the
   * account-info views.
   */
  @NonNull
  public final LayoutAccountInfoBinding inTitle;

  @NonNull
  public final WebView webShow;

  /**
   * The subclass supplies the include's binding and the web view in this order.
   */
  public FragmentMainGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAccountInfoBinding inTitle, WebView webShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inTitle = inTitle;
    this.webShow = webShow;
  }

  @NonNull
  public static FragmentMainGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainGameBinding>inflateInternal(inflater, 2131492971, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller places the returned root.
    return ViewDataBinding.<FragmentMainGameBinding>inflateInternal(inflater, 2131492971, null, false, component);
  }

  public static FragmentMainGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainGameBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout.
    return (FragmentMainGameBinding)bind(component, view, 2131492971);
  }
}

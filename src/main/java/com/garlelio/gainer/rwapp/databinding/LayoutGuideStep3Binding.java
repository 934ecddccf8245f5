/*
 * Creates and attaches bindings for R.layout.layout_guide_step3. Every inflate and bind overload
 * hands that layout id to ViewDataBinding's inflateInternal or bind. The overloads without a
 * component use DataBindingUtil's default one. There are no view or variable fields, so the
 * constructor only forwards to the base class.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

/**
 * Card of guide step 3; no named views.
 */
public abstract class LayoutGuideStep3Binding extends ViewDataBinding {
  /**
   * _localFieldCount is forwarded to size the base class's table of observed fields.
   */
  public LayoutGuideStep3Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutGuideStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component with the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGuideStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGuideStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters, and attachToRoot decides whether the inflated tree is
    // added to it.
    return ViewDataBinding.<LayoutGuideStep3Binding>inflateInternal(inflater, R.layout.layout_guide_step3, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutGuideStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the inflated tree is left detached.
    return ViewDataBinding.<LayoutGuideStep3Binding>inflateInternal(inflater, R.layout.layout_guide_step3, null, false, component);
  }

  public static LayoutGuideStep3Binding bind(@NonNull View view) {
    // Looks up or creates the binding for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGuideStep3Binding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutGuideStep3Binding)bind(component, view, R.layout.layout_guide_step3);
  }
}

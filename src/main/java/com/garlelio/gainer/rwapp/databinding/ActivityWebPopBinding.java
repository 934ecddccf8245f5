/*
 * Wraps the activity_web_pop layout, exposing its loading image and web container as final fields,
 * with static factories to inflate the layout or attach to an already inflated view. Each factory
 * without a component argument adds DataBindingUtil's default component and forwards. They end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the activity_web_pop id. Unlike the
 * title-bar screens, the constructor takes the image first and the container second.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

/**
 * Web pop-up screen: the web view container and its loading image.
 */
public abstract class ActivityWebPopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivWebLoading;

  @NonNull
  public final RelativeLayout layoutWebParent;

  /**
   * Only stores the two views; finding them in the inflated tree is left to the subclass that
   * calls this constructor.
   */
  public ActivityWebPopBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivWebLoading, RelativeLayout layoutWebParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWebLoading = ivWebLoading;
    this.layoutWebParent = layoutWebParent;
  }

  @NonNull
  public static ActivityWebPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebPopBinding>inflateInternal(inflater, R.layout.activity_web_pop, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWebPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWebPopBinding>inflateInternal(inflater, R.layout.activity_web_pop, null, false, component);
  }

  public static ActivityWebPopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebPopBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks ViewDataBinding for the binding of a view inflated from activity_web_pop and narrows it
    // to this type.
    return (ActivityWebPopBinding)bind(component, view, R.layout.activity_web_pop);
  }
}

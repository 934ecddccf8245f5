/*
 * Gives typed access to the title bar and web container of the activity_web_normal layout, plus
 * static factories that either inflate that layout or wrap a view already inflated from it. The
 * overloads without a component argument add DataBindingUtil's default component and delegate. So
 * every inflate ends in ViewDataBinding.inflateInternal with this layout id, and every bind ends
 * in ViewDataBinding.bind. The concrete subclass finds both views and passes them to the
 * constructor, the only place the final fields are set.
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
public abstract class ActivityWebNormalBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutWebParent;

  @NonNull
  public final CommonTitleBar titleBar;

  public ActivityWebNormalBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout layoutWebParent, CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutWebParent = layoutWebParent;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityWebNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is true the inflated view is added
    // to root; when false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebNormalBinding>inflateInternal(inflater, R.layout.activity_web_normal, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWebNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWebNormalBinding>inflateInternal(inflater, R.layout.activity_web_normal, null, false, component);
  }

  public static ActivityWebNormalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebNormalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebNormalBinding)bind(component, view, R.layout.activity_web_normal);
  }
}

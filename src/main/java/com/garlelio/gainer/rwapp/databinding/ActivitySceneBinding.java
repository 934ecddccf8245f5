/*
 * Declares the typed view holder for the activity_scene layout: 15 view references and a bindable
 * SceneViewModel. The inflate and bind overloads all funnel into ViewDataBinding.inflateInternal
 * or bind with the activity_scene layout id, and the shorter overloads supply DataBindingUtil's
 * default component. A subclass fills the view fields through the constructor and implements
 * setViewModel, and getViewModel returns what that setter stored.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.scene.SceneViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

/**
 * Callers get a concrete instance through inflate or bind; the abstract type only exposes the
 * views and the model slot.
 */
public abstract class ActivitySceneBinding extends ViewDataBinding {
  @NonNull
  public final View airView;

  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final View ivTime;

  @NonNull
  public final RelativeLayout rlOfferwall;

  @NonNull
  public final RelativeLayout rlOfferwallSwitch;

  @NonNull
  public final RelativeLayout rlOfferwallTime;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final TextView tvOffDur;

  @NonNull
  public final TextView tvOfferwall;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final TextView tvVideoDur;

  @NonNull
  public final RelativeLayout videoTime;

  /**
   * Null until setViewModel stores a model; getViewModel reads it directly.
   */
  @Bindable
  public SceneViewModel mViewModel;

  public ActivitySceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View airView, CommonTitleBar ctBar, View ivTime, RelativeLayout rlOfferwall,
      RelativeLayout rlOfferwallSwitch, RelativeLayout rlOfferwallTime, RelativeLayout rlVideo,
      TextView tvOffDur, TextView tvOfferwall, TextView tvSave, TextView tvSwitch, TextView tvTime,
      TextView tvVideo, TextView tvVideoDur, RelativeLayout videoTime) {
    // The count of observed local fields goes to the superclass together with the component and
    // root; the shown subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.airView = airView;
    this.ctBar = ctBar;
    this.ivTime = ivTime;
    this.rlOfferwall = rlOfferwall;
    this.rlOfferwallSwitch = rlOfferwallSwitch;
    this.rlOfferwallTime = rlOfferwallTime;
    this.rlVideo = rlVideo;
    this.tvOffDur = tvOffDur;
    this.tvOfferwall = tvOfferwall;
    this.tvSave = tvSave;
    this.tvSwitch = tvSwitch;
    this.tvTime = tvTime;
    this.tvVideo = tvVideo;
    this.tvVideoDur = tvVideoDur;
    this.videoTime = videoTime;
  }

  public abstract void setViewModel(@Nullable SceneViewModel viewModel);

  @Nullable
  public SceneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, matching the four-argument form when no custom
    // component is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root stays detached and has no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated views are added to root; otherwise root only
    // supplies layout parameters, as in LayoutInflater.inflate.
    return ViewDataBinding.<ActivitySceneBinding>inflateInternal(inflater, R.layout.activity_scene, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySceneBinding>inflateInternal(inflater, R.layout.activity_scene, null, false, component);
  }

  public static ActivitySceneBinding bind(@NonNull View view) {
    // Wraps an already inflated hierarchy instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySceneBinding bind(@NonNull View view, @Nullable Object component) {
    // The activity_scene id selects the binding, and the cast expects the result to be of this
    // type.
    return (ActivitySceneBinding)bind(component, view, R.layout.activity_scene);
  }
}

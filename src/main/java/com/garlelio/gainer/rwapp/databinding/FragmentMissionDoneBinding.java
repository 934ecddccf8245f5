/*
 * Exposes the one named view of fragment_mission_done, layoutWebParent, and offers static
 * factories that inflate that layout or wrap an existing view. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which hand the layout id
 * to ViewDataBinding.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public abstract class FragmentMissionDoneBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutWebParent;

  /**
   * Lets the superclass record the component, the root and the observed-field count, then stores
   * the single LinearLayout.
   */
  public FragmentMissionDoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutWebParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutWebParent = layoutWebParent;
  }

  @NonNull
  public static FragmentMissionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, root only lends its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMissionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMissionDoneBinding>inflateInternal(inflater, R.layout.fragment_mission_done, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMissionDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot() to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMissionDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMissionDoneBinding>inflateInternal(inflater, R.layout.fragment_mission_done, null, false, component);
  }

  public static FragmentMissionDoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMissionDoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for fragment_mission_done to this type.
    return (FragmentMissionDoneBinding)bind(component, view, R.layout.fragment_mission_done);
  }
}

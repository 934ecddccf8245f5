/*
 * Exposes the views of the activity_message layout as final fields, plus one bindable
 * MessageViewModel variable. It also provides the static inflate and bind factories for that
 * layout. Every factory overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.activity_message, using DataBindingUtil's default component when none is given.
 * setViewModel is abstract; ActivityMessageBindingImpl stores the value in mViewModel, and
 * getViewModel returns it from there.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.message.MessageViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityRedPoint;

  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final ImageView ivActivity;

  @NonNull
  public final TextView ivBluePoint;

  @NonNull
  public final TextView ivBluePoint1;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCommunity;

  @NonNull
  public final ImageView ivOff;

  @NonNull
  public final RelativeLayout rlPermission;

  @NonNull
  public final TextView tvActivityRemind;

  @NonNull
  public final TextView tvActivityTime;

  @NonNull
  public final TextView tvCommunityRemind;

  @NonNull
  public final TextView tvOffRemind;

  @NonNull
  public final TextView tvOfficial;

  @NonNull
  public final TextView tvShow;

  @Bindable
  public MessageViewModel mViewModel;

  /**
   * Parameters are in alphabetical order of field name, not layout order. The subclass supplies
   * each view from its own slot in the mapped array, and _localFieldCount is 0 there.
   */
  public ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityRedPoint, CommonTitleBar ctBar, ImageView ivActivity, TextView ivBluePoint,
      TextView ivBluePoint1, ImageView ivClose, ImageView ivCommunity, ImageView ivOff,
      RelativeLayout rlPermission, TextView tvActivityRemind, TextView tvActivityTime,
      TextView tvCommunityRemind, TextView tvOffRemind, TextView tvOfficial, TextView tvShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityRedPoint = activityRedPoint;
    this.ctBar = ctBar;
    this.ivActivity = ivActivity;
    this.ivBluePoint = ivBluePoint;
    this.ivBluePoint1 = ivBluePoint1;
    this.ivClose = ivClose;
    this.ivCommunity = ivCommunity;
    this.ivOff = ivOff;
    this.rlPermission = rlPermission;
    this.tvActivityRemind = tvActivityRemind;
    this.tvActivityTime = tvActivityTime;
    this.tvCommunityRemind = tvCommunityRemind;
    this.tvOffRemind = tvOffRemind;
    this.tvOfficial = tvOfficial;
    this.tvShow = tvShow;
  }

  /**
   * ActivityMessageBindingImpl also routes setVariable with variable id 1 to this method.
   */
  public abstract void setViewModel(@Nullable MessageViewModel viewModel);

  @Nullable
  public MessageViewModel getViewModel() {
    // Returns the stored reference as is, so it is null before setViewModel.
    return mViewModel;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the hierarchy is added to root. A non-null root also supplies the
    // XML layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's XML layout params are not applied until the view
    // is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's parent, attach flag and component unchanged, together with the
    // activity_message layout id.
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
  }

  public static ActivityMessageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_message instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper builds the binding for this layout id over the view. The result is cast to
    // this type.
    return (ActivityMessageBinding)bind(component, view, R.layout.activity_message);
  }
}

/*
 * Holds the feedback layout's views: the title bar, two text inputs, three radio options and their
 * group, the empty frame, and the photo and close images. It also holds the bindable view model.
 * Every inflate and bind method ends in the activity_connect layout: the overloads without a
 * component add DataBindingUtil's default component and delegate, and the overloads that take one
 * call inflateInternal or bind. ActivityConnectBindingImpl implements setViewModel and keeps the
 * inputs and the view model's text fields in step.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.connect.ConnectViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

/**
 * Feedback screen: options, the two inputs bound two-way to the view model, and the photo slot.
 */
public abstract class ActivityConnectBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final RadioButton rbOption1;

  @NonNull
  public final RadioButton rbOption2;

  @NonNull
  public final RadioButton rbOption3;

  @NonNull
  public final RadioGroup rgFeedbackOption;

  /**
   * Stays null until setViewModel runs; the subclass's two-way listeners read it on each edit and
   * do nothing while it is null.
   */
  @Bindable
  public ConnectViewModel mViewModel;

  /**
   * ActivityConnectBindingImpl passes the views by position, etContact before etContent, so
   * swapping two arguments of the same type would still compile but point the fields at the wrong
   * views.
   */
  public ActivityConnectBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTitleBar ctBar, EditText etContact, EditText etContent, FrameLayout flEmpty, ImageView ivClose, ImageView ivPhoto, RadioButton rbOption1, RadioButton rbOption2, RadioButton rbOption3, RadioGroup rgFeedbackOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.etContact = etContact;
    this.etContent = etContent;
    this.flEmpty = flEmpty;
    this.ivClose = ivClose;
    this.ivPhoto = ivPhoto;
    this.rbOption1 = rbOption1;
    this.rbOption2 = rbOption2;
    this.rbOption3 = rbOption3;
    this.rgFeedbackOption = rgFeedbackOption;
  }

  public abstract void setViewModel(@Nullable ConnectViewModel viewModel);

  @Nullable
  public ConnectViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConnectBinding>inflateInternal(inflater, R.layout.activity_connect, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the layout is inflated unattached, so its root gets no layout parameters
    // from a parent.
    return ViewDataBinding.<ActivityConnectBinding>inflateInternal(inflater, R.layout.activity_connect, null, false, component);
  }

  public static ActivityConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConnectBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_connect; the cast assumes the binding found for that
    // view is this type.
    return (ActivityConnectBinding)bind(component, view, R.layout.activity_connect);
  }
}

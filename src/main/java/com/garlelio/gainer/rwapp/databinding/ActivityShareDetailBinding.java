/*
 * Exposes the views of the activity_share_detail layout, which are the app bar, the back and app
 * icons, and six text views, along with a ShareDetailViewModel field. Static inflate methods build
 * the binding by passing R.layout.activity_share_detail to inflateInternal, and the shorter forms
 * fill in the default binding component. bind covers a view that is already inflated from that
 * layout. ActivityShareDetailBindingImpl maps the views and implements setViewModel, while this
 * class owns the fields that both classes share.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Share task detail: collapsing app header and the offer texts.
 */
public abstract class ActivityShareDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvShareCoin;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  public ShareDetailViewModel mViewModel;

  /**
   * Takes the nine views already looked up by the subclass. Their order here is fixed by the
   * parameter list, not by their order in the layout.
   */
  public ActivityShareDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appbar, ImageView ivAppIcon, ImageView ivBack, TextView tvAbout, TextView tvReceive, TextView tvReward, TextView tvRule, TextView tvShareCoin, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.ivAppIcon = ivAppIcon;
    this.ivBack = ivBack;
    this.tvAbout = tvAbout;
    this.tvReceive = tvReceive;
    this.tvReward = tvReward;
    this.tvRule = tvRule;
    this.tvShareCoin = tvShareCoin;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass decides whether setting the model changes any view.
   */
  public abstract void setViewModel(@Nullable ShareDetailViewModel viewModel);

  @Nullable
  public ShareDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so callers only choose the parent and whether to attach to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShareDetailBinding>inflateInternal(inflater, R.layout.activity_share_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityShareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root view is created without a parent, so its layout params are not resolved against
    // one.
    return ViewDataBinding.<ActivityShareDetailBinding>inflateInternal(inflater, R.layout.activity_share_detail, null, false, component);
  }

  public static ActivityShareDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed to the base bind picks the binding type, so the view must come from
    // activity_share_detail.
    return (ActivityShareDetailBinding)bind(component, view, R.layout.activity_share_detail);
  }
}

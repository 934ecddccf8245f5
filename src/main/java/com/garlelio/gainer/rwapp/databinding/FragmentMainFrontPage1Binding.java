/*
 * Holds typed references to the views captured from the front-page layout and offers static ways
 * to get an instance, either by inflating that layout or by binding a view that is already
 * inflated. Each inflate and bind overload ends in a library call with the same layout resource
 * id, and the library builds the concrete subclass, which fills these fields through the
 * constructor. The view model slot is declared here and written by the subclass's setter.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageViewModel;
import com.garlelio.gainer.rwapp.view.AnnouncementView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public abstract class FragmentMainFrontPage1Binding extends ViewDataBinding {
  @NonNull
  public final AnnouncementView announcements;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  /**
   * This is the binding of the included account-info layout, not a view, so its own views and
   * pending updates are reached through it.
   */
  @NonNull
  public final LayoutAccountInfoBinding inTitle;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCulture;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final RecyclerView rvCulture;

  @NonNull
  public final Space space;

  @NonNull
  public final Toolbar toolbar;

  /**
   * It is marked bindable so that a change can be announced by its id. getViewModel reads it back,
   * and it is null until a view model is stored.
   */
  @Bindable
  public FrontPageViewModel mViewModel;

  /**
   * The subclass passes the objects it captured from the inflated tree in this parameter order, so
   * a change to the layout's views must change this list and the caller's casts together.
   */
  public FragmentMainFrontPage1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnnouncementView announcements, AppBarLayout appbar, Banner banner,
      CollapsingToolbarLayout collapsing, LayoutAccountInfoBinding inTitle, ImageView ivBg,
      ImageView ivCulture, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      RelativeLayout rlBg, RecyclerView rvCulture, Space space, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.announcements = announcements;
    this.appbar = appbar;
    this.banner = banner;
    this.collapsing = collapsing;
    this.inTitle = inTitle;
    this.ivBg = ivBg;
    this.ivCulture = ivCulture;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlBg = rlBg;
    this.rvCulture = rvCulture;
    this.space = space;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable FrontPageViewModel viewModel);

  @Nullable
  public FrontPageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMainFrontPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default binding component and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainFrontPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with this id into root and wraps the result in the
    // matching binding, handing the caller's component to it.
    return ViewDataBinding.<FragmentMainFrontPage1Binding>inflateInternal(inflater, 2131492970, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainFrontPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainFrontPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentMainFrontPage1Binding>inflateInternal(inflater, 2131492970, null, false, component);
  }

  public static FragmentMainFrontPage1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainFrontPage1Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout instead of inflating again; the
    // layout id tells the library which binding to build.
    return (FragmentMainFrontPage1Binding)bind(component, view, 2131492970);
  }
}

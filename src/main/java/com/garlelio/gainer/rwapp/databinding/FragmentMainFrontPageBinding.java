/*
 * Gives typed access to the front-page layout's included account-info binding, its ad view, list,
 * refresh layout and root. Its static inflate and bind entry points all resolve the same layout id
 * through the library. The concrete subclass fills the fields and stores the view model.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.garlelio.gainer.rwapp.ui.main.front.FrontPageViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentMainFrontPageBinding extends ViewDataBinding {
  /**
   * This holds the binding of the included layout rather than a view, so the include's own fields
   * are reached through it.
   */
  @NonNull
  public final LayoutAccountInfoBinding inTitle;

  @NonNull
  public final InteractiveAdView interactive;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlBg;

  /**
   * It is bindable, so a change can be announced by its binding id. getViewModel returns the value
   * last stored, or null before any set.
   */
  @Bindable
  public FrontPageViewModel mViewModel;

  /**
   * Field values must arrive in this order from the subclass. _localFieldCount sizes the library's
   * table of observed fields.
   */
  public FragmentMainFrontPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAccountInfoBinding inTitle, InteractiveAdView interactive, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, RelativeLayout rlBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inTitle = inTitle;
    this.interactive = interactive;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlBg = rlBg;
  }

  public abstract void setViewModel(@Nullable FrontPageViewModel viewModel);

  @Nullable
  public FrontPageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMainFrontPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainFrontPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainFrontPageBinding>inflateInternal(inflater, 2131492969, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainFrontPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainFrontPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view later.
    return ViewDataBinding.<FragmentMainFrontPageBinding>inflateInternal(inflater, 2131492969, null, false, component);
  }

  public static FragmentMainFrontPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainFrontPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating it again.
    return (FragmentMainFrontPageBinding)bind(component, view, 2131492969);
  }
}

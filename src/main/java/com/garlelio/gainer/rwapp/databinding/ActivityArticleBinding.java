/*
 * Declares the view references and the view-model slot for the article screen's layout, plus
 * static factories that create a binding for it or attach one to it. Every inflate and bind
 * overload ends in a ViewDataBinding library call with the same layout constant, so they differ
 * only in parent, attachment and component. The concrete subclass that the library instantiates
 * fills the three final view fields through the constructor and decides how setViewModel reacts.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.ui.article.ArticleViewModel;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityArticleBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar ctBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Holds the last view model passed to setViewModel; getViewModel returns it and it stays null
   * until one is set.
   */
  @Bindable
  public ArticleViewModel mViewModel;

  public ActivityArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar ctBar, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctBar = ctBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable ArticleViewModel viewModel);

  @Nullable
  public ArticleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so they act
   * like the deprecated ones given the app-wide default.
   */
  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityArticleBinding>inflateInternal(inflater, 2131492892, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root comes back detached and the caller
    // must add it to a window or container.
    return ViewDataBinding.<ActivityArticleBinding>inflateInternal(inflater, 2131492892, null, false, component);
  }

  public static ActivityArticleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityArticleBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view instead of inflating, and the cast relies on the
    // library returning this layout's binding type for that view.
    return (ActivityArticleBinding)bind(component, view, 2131492892);
  }
}

/*
 * Exposes the activity_novice_task views as final fields: a progress bar, a StackRecycleView, a
 * title bar and a progress text. It also holds one bindable NoviceTaskViewModel. The static
 * factories inflate this layout or bind an existing hierarchy, and every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_novice_task.
 * DataBindingUtil's default component is used when none is supplied. setViewModel is abstract;
 * ActivityNoviceTaskBindingImpl stores the value in mViewModel for getViewModel to return.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.novice.NoviceTaskViewModel;
import com.garlelio.gainer.rwapp.view.stack.StackRecycleView;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

public abstract class ActivityNoviceTaskBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final StackRecycleView srvQuestion;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView tvProgress;

  /**
   * Written only through setViewModel, so it is null until that is called.
   */
  @Bindable
  public NoviceTaskViewModel mViewModel;

  /**
   * Parameters are in alphabetical field order. The subclass takes them from slots 3, 4, 1 and 2
   * respectively.
   */
  public ActivityNoviceTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbProgress, StackRecycleView srvQuestion, CommonTitleBar titleBar,
      TextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbProgress = pbProgress;
    this.srvQuestion = srvQuestion;
    this.titleBar = titleBar;
    this.tvProgress = tvProgress;
  }

  /**
   * setVariable with variable id 1 in the subclass also arrives here.
   */
  public abstract void setViewModel(@Nullable NoviceTaskViewModel viewModel);

  @Nullable
  public NoviceTaskViewModel getViewModel() {
    // Returns the stored reference, which is null before setViewModel.
    return mViewModel;
  }

  @NonNull
  public static ActivityNoviceTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the hierarchy is added to root. A non-null root also supplies the
    // XML layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNoviceTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the XML layout params of the root element are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoviceTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityNoviceTaskBinding>inflateInternal(inflater, R.layout.activity_novice_task, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityNoviceTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the caller's parent, attach flag and component with this layout id.
    return ViewDataBinding.<ActivityNoviceTaskBinding>inflateInternal(inflater, R.layout.activity_novice_task, root, attachToRoot, component);
  }

  public static ActivityNoviceTaskBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_novice_task.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoviceTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper's result is cast to this type.
    return (ActivityNoviceTaskBinding)bind(component, view, R.layout.activity_novice_task);
  }
}

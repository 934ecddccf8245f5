/*
 * Wraps a subclass's bound content in a shared activity_base shell holding a title bar and a
 * container, and switches the screen between content, loading, empty and error states.
 * getLayoutView builds the shell and must run before the other methods, since they read
 * mStapleBinding. The loading, empty and error views start as ViewStubs, are inflated on first
 * display and cached, so later calls only toggle visibility. Each display method hides the content
 * root and the other cached views, and the spinner animates only while loading is shown. Tapping
 * the error view shows loading and calls the subclass's onRefresh.
 */
package com.garlelio.gainer.rwapp.app;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.databinding.ActivityBaseBinding;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;
import com.garlelio.gainer.rwapp.R;

import util.DensityUtils;

import app.widget2.LoadingSpinner;

public abstract class BaseNetActivity<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseActivity<V, VM> implements CommonTitleBar.OnTitleBarClickListener {

    /**
     * Binding of the activity_base shell; null until getLayoutView runs.
     */
    private ActivityBaseBinding mStapleBinding;
    /**
     * Each of these four stays null until its state is first displayed.
     */
    private LinearLayout mLayoutLoading;
    private ImageView mIvLoading;
    private RelativeLayout mLayoutError;
    private RelativeLayout mLayoutEmpty;

    /**
     * Does nothing before the loading image exists, or when its drawable is not animating.
     */
    private void stopLoadingAnimate() {
        if (mIvLoading == null) {
            return;
        }
        Drawable drawable = mIvLoading.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()){
                animatable.stop();
            }
        }
    }

    public void displayEmptyLayout() {
        // Every non-content state starts by hiding the subclass's content root.
        mBinding.getRoot().setVisibility(View.GONE);
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
            stopLoadingAnimate();
        }
        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.GONE);
        }
        if (mLayoutEmpty == null) {
            ViewStub viewStub = mStapleBinding.vsEmpty.getViewStub();
            // The stub proxy no longer holds the stub once it has been replaced; look it up instead
            if (viewStub == null) {
                viewStub = findViewById(R.id.vs_empty);
            }
            // Inflating replaces the stub in the view tree, so it can happen only once; the cached
            // field keeps this branch from running again.
            mLayoutEmpty = (RelativeLayout) viewStub.inflate();
        }
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void displayErrorLayout() {
        mBinding.getRoot().setVisibility(View.GONE);
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
            stopLoadingAnimate();
        }
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
        if (mLayoutError == null) {
            ViewStub viewStub = mStapleBinding.vsError.getViewStub();
            if (viewStub == null) {
                viewStub = findViewById(R.id.vs_error);
            }
            // The retry listener is attached only here, on first inflation, so it is never
            // registered twice.
            mLayoutError = (RelativeLayout) viewStub.inflate();
            ((RelativeLayout)mLayoutError.findViewById(R.id.rl_error))
                    .setOnClickListener(v -> {
                        // Loading is shown before onRefresh runs, so if onRefresh switches state
                        // right away, its later call decides what stays visible.
                        displayLoadingLayout();
                        onRefresh();
                    });
        }

        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No-op by default; subclasses override it to react to the title bar's right-side text or
     * button.
     */
    public void onRightClick() {

    }

    /**
     * Invoked when the user taps the error view to retry.
     */
    public abstract void onRefresh();

    public void displayLoadingLayout() {
        mBinding.getRoot().setVisibility(View.GONE);
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.GONE);
        }
        // Runs on the first call only: inflates the loading stub if needed, then gives iv_loading
        // a new LoadingSpinner that later calls reuse.
        if (mIvLoading == null) {
            if (mLayoutLoading == null) {
                ViewStub viewStub = mStapleBinding.vsLoading.getViewStub();
                if (viewStub == null) {
                    viewStub = findViewById(R.id.vs_loading);
                }
                mLayoutLoading = (LinearLayout) viewStub.inflate();
            }
            mIvLoading = mLayoutLoading.findViewById(R.id.iv_loading);
            mIvLoading.setImageDrawable(new LoadingSpinner());
        }
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }

        if (mIvLoading == null) {
            return;
        }
        Drawable drawable = mIvLoading.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            // Checked so that repeated calls do not restart a spinner that is already running.
            if(!animatable.isRunning()) {
                animatable.start();
            }
        }
    }

    /**
     * Shows the subclass content and hides whichever state views have been inflated, stopping the
     * spinner if loading was ever shown.
     */
    public void displayMainLayout() {
        mBinding.getRoot().setVisibility(View.VISIBLE);
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.GONE);
        }
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
            stopLoadingAnimate();
        }
    }

    @Override
    public View getLayoutView() {
        // Inflated with no parent and not attached; the subclass root is nested inside it below
        // and the shell root is returned.
        mStapleBinding = DataBindingUtil.inflate(LayoutInflater.from(this),R.layout.activity_base,null,false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // FrameLayout params because the target container is a FrameLayout; the content fills it
        // in both directions.
        mBinding.getRoot().setLayoutParams(layoutParams);
        FrameLayout container = mStapleBinding.getRoot().findViewById(R.id.container);
        // A view can have only one parent, so the content root is detached from any earlier
        // parent; otherwise addView would throw.
        if (mBinding.getRoot().getParent() != null) {
            ((ViewGroup) mBinding.getRoot().getParent()).removeView(mBinding.getRoot());
        }
        container.addView(mBinding.getRoot());
        return mStapleBinding.getRoot();
    }

    /**
     * Title bar callback; any action other than the back actions and the two right-side ones is
     * ignored.
     */
    @Override
    public void onClicked(View v, int action, String extra) {
        // Actions 1 and 2 go back, 3 and 4 are the right-side buttons
        if (action == 1 || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT || action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
            onRightClick();
        }
    }

    @Override
    public void onInitData() {
        super.onInitObservable();
        // Relies on getLayoutView having already created mStapleBinding.
        mStapleBinding.titleBar.setListener(this);
    }

    public void setCenterTextViewText(@StringRes int title) {
        mStapleBinding.titleBar.getCenterTextView().setText(title);
    }

    public void setRightImageView(@DrawableRes int resId) {
        mStapleBinding.titleBar.getRightImageButton().setImageResource(resId);
        // Adds 20 dp of right padding, converted to pixels for this screen's density by
        // DensityUtils.dpToPx.
        mStapleBinding.titleBar.getRightImageButton().setPadding(0,0, DensityUtils.dpToPx(this, 20.0F),0);
    }
}

/*
 * Fragment counterpart of the same four-state shell. The subclass's bound content sits inside
 * fragment_base, and the loading, empty and error views are inflated from ViewStubs on first use
 * and cached. getLayoutView depends on onAttach having set mActivity for its inflater, and the
 * display methods use mActivity as a fallback for finding stubs. Because a fragment's view can be
 * rebuilt while the instance lives on, getLayoutView stops any running spinner and clears every
 * cached view before inflating a new shell. onInitData keeps the content hidden until a display
 * method reveals it.
 */
package com.garlelio.gainer.rwapp.app;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.basemvvm.BaseFragment;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.databinding.FragmentBaseBinding;
import com.garlelio.gainer.rwapp.R;

import app.widget2.LoadingSpinner;

public abstract class BaseNetFragment<V extends ViewDataBinding, VM extends BaseViewModel>
    extends BaseFragment<V, VM> {

    /**
     * Set in onAttach and null before then, so any method that reads it must run after attachment.
     */
    public Activity mActivity;
    private LinearLayout mLayoutLoading;
    private ImageView mIvLoading;
    private RelativeLayout mLayoutError;
    private RelativeLayout mLayoutEmpty;
    private FragmentBaseBinding mStapleBinding;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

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

    public void displayEmptyLayout(){
        mBinding.getRoot().setVisibility(View.GONE);
        if(mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
            stopLoadingAnimate();
        }
        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.GONE);
        }
        if(mLayoutEmpty == null){
            ViewStub viewStub = mStapleBinding.vsEmpty.getViewStub();
            // The stub proxy no longer holds the stub once it has been replaced; look it up instead
            if (viewStub == null) {
                // The fallback searches the whole activity window by id, not only this fragment's
                // view.
                viewStub = mActivity.findViewById(R.id.vs_empty);
            }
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
                viewStub = mActivity.findViewById(R.id.vs_error);
            }
            // Inflation replaces the stub, so the retry listener is attached only once, here.
            mLayoutError = (RelativeLayout) viewStub.inflate();
            ((RelativeLayout) mLayoutError.findViewById(R.id.rl_error))
                    .setOnClickListener(v -> {
                        displayLoadingLayout();
                        // Loading is shown first, so a state change made by onRefresh itself comes
                        // last and wins.
                        onRefresh();
                    });
        }

        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.VISIBLE);
        }
    }

    public void displayLoadingLayout() {
        mBinding.getRoot().setVisibility(View.GONE);
        if (mLayoutEmpty != null) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
        if (mLayoutError != null) {
            mLayoutError.setVisibility(View.GONE);
        }
        // Runs on the first call only: inflates the loading stub if needed, then sets a new
        // LoadingSpinner that later calls reuse and restart.
        if (mIvLoading == null) {
            if (mLayoutLoading == null) {
                ViewStub viewStub = mStapleBinding.vsLoading.getViewStub();
                if (viewStub == null) {
                    viewStub = mActivity.findViewById(R.id.vs_loading);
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
            if(!animatable.isRunning()) {
                animatable.start();
            }
        }
    }

    public void displayMainLayout() {
        // Visibility is read before each write, so calling this while content is already shown
        // changes nothing and does not touch the spinner.
        if (mBinding.getRoot().getVisibility() != View.VISIBLE) {
            mBinding.getRoot().setVisibility(View.VISIBLE);
        }

        if (mLayoutEmpty != null && mLayoutEmpty.getVisibility() != View.GONE) {
            mLayoutEmpty.setVisibility(View.GONE);
        }
        if (mLayoutError != null && mLayoutError.getVisibility() != View.GONE) {
            mLayoutError.setVisibility(View.GONE);
        }
        if (mLayoutLoading != null && mLayoutLoading.getVisibility() != View.GONE) {
            mLayoutLoading.setVisibility(View.GONE);
            stopLoadingAnimate();
        }
    }

    /**
     * Invoked when the user taps the error view to retry.
     */
    public abstract void onRefresh();

    @Override
    public void onInitData() {
        super.onInitObservable();
        // Content starts hidden, so the subclass must call one of the display methods for anything
        // to appear.
        mBinding.getRoot().setVisibility(View.GONE);
    }

    @Override
    public View getLayoutView() {
        // Uses mActivity as the inflater's context, so onAttach must already have run.
        mStapleBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.fragment_base,null,false);
        // Runs before the fields are cleared, so a spinner from the previous view is stopped
        // rather than left animating out of reach.
        stopLoadingAnimate();
        // The cached views belong to the previous shell; clearing them makes the display methods
        // inflate from the new shell's stubs.
        mLayoutLoading = null;
        mIvLoading = null;
        mLayoutError = null;
        mLayoutEmpty = null;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBinding.getRoot().setLayoutParams(layoutParams);
        FrameLayout container = mStapleBinding.getRoot().findViewById(R.id.container);
        // A view can have only one parent, so the content root is detached from the previous
        // shell's container before addView.
        if (mBinding.getRoot().getParent() != null) {
            ((ViewGroup) mBinding.getRoot().getParent()).removeView(mBinding.getRoot());
        }
        container.addView(mBinding.getRoot());
        return mStapleBinding.getRoot();
    }

}

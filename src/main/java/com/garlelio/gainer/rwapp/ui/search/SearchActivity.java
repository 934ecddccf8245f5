/*
 * Search screen whose cancel button closes it when the input is empty and otherwise sends the
 * typed text to SearchViewModel.postSearch. The activity registers itself as the view model's
 * ResponseCallback, and the view model reports the text straight back through onResponseFailure
 * with type 0.
 */
package com.garlelio.gainer.rwapp.ui.search;

import android.text.TextUtils;

import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivitySearchBinding;

import network.ResponseCallback;

public class SearchActivity extends BaseActivity<ActivitySearchBinding, SearchViewModel>
        implements ResponseCallback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }


    @Override
    public void onInitData() {
        super.onInitData();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // Type 1 or 2 from the title bar finishes the activity.
        mBinding.ctBar.setListener((view, type, extraNum) -> {
            if (type == 1 || type == 2) {
                finish();
            }
        });
        mViewModel.bindListener(this);
        mBinding.tvCancel.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            // For example, empty input closes the screen, while input "abc" is passed to
            // postSearch and the screen stays open.
            if (TextUtils.isEmpty(mBinding.etInput.getText().toString())) {
                finish();
            } else {
                mViewModel.postSearch(mBinding.etInput.getText().toString());
            }
        });
    }

    @Override
    public void onResponseSuccess(int type, Object object) {

    }

    @Override
    public void onResponseFailure(int type, Object object) {

    }
}

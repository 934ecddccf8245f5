/*
 * Shows the message screen. onInitObservable makes the title bar close the activity and registers
 * the activity as the ViewModel's listener. onInitData requests messages with an empty string.
 * getMessage notifies only a bound listener, so the activity hears back only if onInitObservable
 * has already run. Both response handlers are empty, so a reply changes nothing on screen.
 */
package com.garlelio.gainer.rwapp.ui.message;

import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityMessageBinding;

import network.ResponseCallback;

public class MessageActivity extends BaseActivity<ActivityMessageBinding, MessageViewModel> implements ResponseCallback {

    @Override
    public void onInitData() {
        super.onInitData();
        mViewModel.getMessage("");
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.ctBar.setListener((view, type, value) -> {
            // Title bar events of type 1 and 2 both close the screen; other types are ignored.
            if (type == 1 || type == 2) {
                finish();
            }
        });
        mViewModel.bindListener(this);
    }

    @Override
    public void onResponseSuccess(int code, Object response) {

    }

    @Override
    public void onResponseFailure(int code, Object response) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}

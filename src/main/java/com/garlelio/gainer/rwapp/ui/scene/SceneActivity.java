/*
 * Screen whose clicks either close it, post events on the default EventBus, or pass an empty
 * string to SceneViewModel.postScene. onInitObservable wires every handler and binds this activity
 * as the view model's ResponseCallback. SceneViewModel hands the postScene argument straight back
 * through onResponseFailure with type 0.
 */
package com.garlelio.gainer.rwapp.ui.scene;

import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivitySceneBinding;

import event.ChooseTabIndexEvent;
import event.MainLoadEvent;

import network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

public class SceneActivity extends BaseActivity<ActivitySceneBinding, SceneViewModel>
        implements ResponseCallback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene;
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
        // Title bar events of type 1 or 2 close the screen, and any other type is ignored.
        mBinding.ctBar.setListener((view, type, extraNum) -> {
            if (type == 1 || type == 2) {
                finish();
            }
        });
        // This must be bound before the save click can fire, because postScene calls back only
        // when a listener is set.
        mViewModel.bindListener(this);
        mBinding.rlVideo.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            // The screen stays open after posting, and whichever subscribers are registered on the
            // default bus handle the event.
            EventBus.getDefault().post(new MainLoadEvent(1));
        });

        mBinding.rlOfferwall.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            EventBus.getDefault().post(new ChooseTabIndexEvent(0));
        });

        mBinding.tvSave.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            mViewModel.postScene("");
        });
    }

    @Override
    public void onResponseSuccess(int type, Object object) {

    }

    @Override
    public void onResponseFailure(int type, Object object) {

    }
}

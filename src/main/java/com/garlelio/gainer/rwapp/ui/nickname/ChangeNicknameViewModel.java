package com.garlelio.gainer.rwapp.ui.nickname;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;

import network.ResponseCallback;

public class ChangeNicknameViewModel extends BaseViewModel {

    /**
     * Only one listener is held, and each bind replaces the last one.
     */
    private ResponseCallback mIResponseListener;
    public ChangeNicknameViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Results reach the screen only if this is called before updateUserInfo.
     */
    public void bindListener(ResponseCallback listener){
        mIResponseListener = listener;
    }
    @SuppressLint("CheckResult")
    public void updateUserInfo(String nickName ) {

        if(ObjectUtils.isNotEmpty(mIResponseListener)) {
            mIResponseListener.onResponseFailure(0, nickName);
        }

    }

}

/*
 * Keeps one ResponseCallback. getMessage reports failure code 0 to it, with the request string as
 * the payload, and makes no network call. If no listener is bound, the call does nothing.
 */
package com.garlelio.gainer.rwapp.ui.message;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;

import network.ResponseCallback;

public class MessageViewModel extends BaseViewModel {

    private ResponseCallback mIResponseListener;

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces any earlier listener; the ViewModel holds the reference until it is replaced.
     */
    public void bindListener(ResponseCallback IResponseListener) {
        mIResponseListener = IResponseListener;
    }


    @SuppressLint("CheckResult")
    public void getMessage(String request) {
        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
            mIResponseListener.onResponseFailure(0, request);
        }
    }

}

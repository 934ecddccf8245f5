package com.garlelio.gainer.rwapp.ui.search;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;

import network.ResponseCallback;

public class SearchViewModel extends BaseViewModel {

    private ResponseCallback mIResponseListener;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only one listener is held. A later bind replaces the earlier one.
     */
    public void bindListener(ResponseCallback listener) {
        this.mIResponseListener = listener;
    }

    @SuppressLint("CheckResult")
    public void postSearch(String timestamp) {
        // The listener is called only when ObjectUtils.isNotEmpty holds for it. The argument goes back unchanged as
        // the payload, with type 0.
        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
            int TYPE_SEARCH = 0;
            mIResponseListener.onResponseFailure(TYPE_SEARCH, timestamp);
        }
    }
}

/*
 * View model that holds one response callback. When asked for the article list, it passes the
 * category straight to that callback's failure method with code 0.
 */
package com.garlelio.gainer.rwapp.ui.article;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseViewModel;

import network.ResponseCallback;

public class ArticleViewModel extends BaseViewModel {

    /**
     * Set through bindListener and stays null until then.
     */
    private ResponseCallback mIResponseListener;

    public ArticleViewModel(@NonNull Application application) {
        super(application);
    }

    public void bindListener(ResponseCallback listener) {
        this.mIResponseListener = listener;
    }

    @SuppressLint("CheckResult")
    public void getArticleList(String category) {

        // When no listener is bound, the call does nothing.
        if (ObjectUtils.isNotEmpty(mIResponseListener)) {
            mIResponseListener.onResponseFailure(0, category);
        }
    }
}

/*
 * Shows a plain web page: it reads the URL and title from the launch intent, puts the title in the
 * title bar, and loads the page without a script bridge.
 */
package com.garlelio.gainer.rwapp.ui.web;

import android.content.Intent;

import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebNormalBinding;

public class WebNormalActivity extends WebBaseActivity<ActivityWebNormalBinding, BaseViewModel> {
    public String mWebTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_normal;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        mTitleBar = mBinding.titleBar;
        Intent intent = getIntent();
        // If the extra is missing, mWebUrl is null and loadWithUrl returns without creating a web
        // view.
        mWebUrl = intent.getStringExtra("extra_web_page_link");
        mWebTitle = intent.getStringExtra("extra_web_page_title");
        mBinding.titleBar.getCenterTextView().setText(mWebTitle);

        // Must be cleared before loadWithUrl, because that call reads the flag.
        isAddJs = false;
        loadWithUrl(mBinding.layoutWebParent);
    }
}

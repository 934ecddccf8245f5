/*
 * Settings screen that shows the cache size and app version, and opens the privacy page, the
 * message list or the search screen. onInitData fills the view model's cacheSize field and the
 * version label, and onInitObservable wires the clicks. Clearing the cache goes through a
 * confirmation popup, and only a result of type 1 deletes the cache and resets the shown size.
 */
package com.garlelio.gainer.rwapp.ui.setting;

import android.content.Intent;

import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivitySettingBinding;
import com.garlelio.gainer.rwapp.ui.message.MessageActivity;
import com.garlelio.gainer.rwapp.ui.search.SearchActivity;
import com.garlelio.gainer.rwapp.ui.web.WebNormalActivity;
import com.garlelio.gainer.rwapp.utils.CacheUtils;
import com.garlelio.gainer.rwapp.view.popup.NormalPopup;

public class SettingActivity extends BaseActivity<ActivitySettingBinding, SettingViewModel> {


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }


    @Override
    public void onInitData() {
        super.onInitData();
        // If measuring the cache throws, the error is printed and cacheSize keeps its initial
        // "0B".
        try {
            mViewModel.cacheSize.set(CacheUtils.getCacheSizeText(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionText = "v" + "1.3.1";
        mBinding.tvAppVersion.setText(versionText);
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.ctBar.setListener((view, type, extraNum) -> {
            if (type == 1 || type == 2) {
                finish();
            }
        });

        mBinding.rlAppPrivacy.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            Intent intent = new Intent();
            // The page link and the localized title are passed as extras on the intent that
            // lazyLaunchActivity uses to start WebNormalActivity.
            intent.putExtra("extra_web_page_link", "https://www.app.example/privacy.html");
            intent.putExtra("extra_web_page_title", getString(R.string.setting_privacy_policy));
            lazyLaunchActivity(intent, WebNormalActivity.class);
        });


        mBinding.rlClearCache.setOnClickListener(v -> {
            if (isNotClickable()) {
                return;
            }
            NormalPopup popup = new NormalPopup(this, R.string.setting_clear_cache, R.string.setting_clear_cache_text);
            popup.setClick(type -> {
                // Only type 1 clears the cache, and any other popup result leaves it untouched.
                // The shown size is set to "0B" directly rather than measured again.
                if (type == 1) {
                    CacheUtils.clearAppCache(this);
                    mViewModel.cacheSize.set("0B");
                }
            });
            popup.showPopupWindow();
        });
        // These two views are looked up by id rather than through mBinding, and each opens its
        // screen without extras.
        findViewById(R.id.tv_messages).setOnClickListener(v -> gotoMessagePage());
        findViewById(R.id.tv_search).setOnClickListener(v -> gotoSearchPage());
    }

    private void gotoMessagePage() {
        lazyLaunchActivity(MessageActivity.class);
    }

    private void gotoSearchPage() {
        lazyLaunchActivity(SearchActivity.class);
    }
}

/*
 * Shows the signed-in user's profile from RewardsPrefs and sends taps to nickname editing, phone
 * binding, logout, articles and scenes. onInitData fills the views once through initUserData,
 * which shows a visitor layout when no token is stored, and onInitObservable wires the listeners.
 * Nickname and phone changes come back through onActivitySingleResult: it rereads the nickname
 * from prefs and takes a phone number from the result intent. mUserPhone is shared by these paths,
 * and once it holds a number the phone row stops opening the bind screen. Logout is confirmed in a
 * popup and then handed to the view model.
 */
package com.garlelio.gainer.rwapp.ui.information;

import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityPersonalInformationBinding;
import com.garlelio.gainer.rwapp.ui.article.ArticleActivity;
import com.garlelio.gainer.rwapp.ui.mobile.BindMobileActivity;
import com.garlelio.gainer.rwapp.ui.nickname.ChangeNicknameActivity;
import com.garlelio.gainer.rwapp.ui.scene.SceneActivity;
import com.garlelio.gainer.rwapp.view.popup.NormalPopup;

import app.reward.RewardsPrefs;

public class PersonalInformationActivity extends BaseActivity<ActivityPersonalInformationBinding, PersonalInformationViewModel> {

    /**
     * Phone number currently bound, loaded in initUserData or taken from a bind result. While it
     * is non-empty, tapping the phone row does nothing.
     */
    private String mUserPhone;

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        initUserData();
    }


    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // Title bar actions 1 and 2 both close the page. Any other action is ignored.
        mBinding.ctBar.setListener((v, action, extra) -> {
            if (action == 1 || action == 2) {
                finish();
            }
        });
        //绑定手机号
        mBinding.rlUserPhone.setOnClickListener(v -> {
            // Each tap handler checks isNotClickable first, so repeated taps are dropped before
            // any navigation starts.
            if (isNotClickable()) return;
            // Binding only goes one way from this screen: once a number is known, the row no
            // longer opens the bind page.
            if (!TextUtils.isEmpty(mUserPhone)) return;
            // The bind screen's result comes back through onActivitySingleResult, which reads the
            // extra_result_phone extra.
            lazyLaunchActivitySingleForResult(null, BindMobileActivity.class);
        });
        mBinding.tvUserName.setOnClickListener(v -> {
            if (isNotClickable()) return;
            gotoChangeNamePage();
        });
        //退出登录
        mBinding.tvLogout.setOnClickListener(v -> {
            if (isNotClickable()) return;
            NormalPopup normalPopup = new NormalPopup(this, R.string.hint_dialog_logout_hint1, R.string.hint_dialog_logout_hint2);
            normalPopup.setClick(flag -> {
                // Only flag 1 from the popup starts the logout chain in the view model. Any other
                // flag does nothing here.
                if (flag == 1) {
                    mViewModel.startBeforeLogout();
                }
            });
            normalPopup.showPopupWindow();
        });
        // The article and scene pages are started with lazyLaunchActivity and send no result back.
        findViewById(R.id.tv_articles).setOnClickListener(v -> gotoArticlePage());
        findViewById(R.id.tv_scenes).setOnClickListener(v -> gotoScenePage());
    }

    @Override
    public void onActivitySingleResult(Intent intent) {
        // Both the nickname and phone-binding screens return here, so both values are refreshed.
        // The name is always reread from prefs, and the phone changes only when the intent has a
        // non-empty extra.
        super.onActivitySingleResult(intent);
        // ChangeNicknameActivity returns RESULT_OK once it stored the new name.
        mBinding.tvUserName.setText(RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name"));
        if (intent != null) {
            String userPhone = intent.getStringExtra("extra_result_phone");
            // An empty or missing extra, as in a nickname result, leaves the shown number and
            // mUserPhone as they were.
            if (!TextUtils.isEmpty(userPhone)) {
                mUserPhone = userPhone;
                mBinding.tvUserPhone.setText(userPhone);
            }
        }
    }

    private void initUserData() {
        // An empty stored token is the visitor case: default avatar, visitor name, default id text
        // and blank detail fields.
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            mBinding.ivUserIcon.setImageResource(R.mipmap.ic_default_avatar);
            mBinding.tvUserName.setText(getString(R.string.txt_visitor_user_name));
            mBinding.tvUserId.setText(getString(R.string.txt_user_id, getString(R.string.txt_default_user_mobile_id)));
            mBinding.tvUserEmail.setText("");
            mBinding.tvUserPhone.setText("");
            mBinding.tvUserCountry.setText("");
            mBinding.tvUserRegisterTime.setText("");
        } else {
            // In the logged-in case, every field is read back from the values RewardsPrefs stored
            // at login.
            mBinding.tvUserName.setText(RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name"));
            // The uid is stored as a long and formatted into the txt_user_id template, so a uid of
            // 12345 appears as that template with "12345" inserted.
            mBinding.tvUserId.setText(getString(R.string.txt_user_id, String.valueOf(RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login"))));
            String userEmail = RewardsPrefs.getRewardsPrefs().getString("sp_user_email");
            mBinding.tvUserEmail.setText(userEmail);
            mBinding.tvUserCountry.setText(getCountryName());
            mBinding.tvUserRegisterTime.setText(RewardsPrefs.getRewardsPrefs().getString("sp_user_create_time"));
            mUserPhone = RewardsPrefs.getRewardsPrefs().getString("sp_user_phone");
            // With no stored phone, the row shows a hint instead of a number. mUserPhone stays
            // empty, so tapping the row opens the bind screen.
            if (TextUtils.isEmpty(mUserPhone)) {
                mBinding.tvUserPhone.setText(getString(R.string.txt_bind_phone_user_phone_hint));
            } else {
                mBinding.tvUserPhone.setText(mUserPhone);
            }
            // Glide shows the default avatar while the icon link loads and crops the loaded image
            // to a circle.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_default_avatar).circleCrop();
            Glide.with(this).load(RewardsPrefs.getRewardsPrefs().getString("sp_user_icon_link")).apply(options).into(mBinding.ivUserIcon);
        }
    }

    /**
     * 获取国家名称
     *
     * @return 国家名称
     */
    private String getCountryName() {
        // Matching ignores case, so "VN" and "vn" both give "Việt Nam". A null, empty or unlisted
        // code falls through to "-".
        String countryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        if ("id".equalsIgnoreCase(countryCode)) {
            return "Indonesia";
        }
        if ("vn".equalsIgnoreCase(countryCode)) {
            return "Việt Nam";
        }
        if ("th".equalsIgnoreCase(countryCode)) {
            return "ประเทศไทย";
        }
        if ("in".equalsIgnoreCase(countryCode)) {
            return "भारत";
        }
        return "-";
    }

    private void gotoArticlePage() {
        lazyLaunchActivity(ArticleActivity.class);
    }

    private void gotoChangeNamePage() {
        Intent intent = new Intent();
        // The current nickname is passed under CHANGE_NICKNAME. The reply comes back to
        // onActivitySingleResult, which rereads the name from prefs.
        intent.putExtra("CHANGE_NICKNAME", RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name"));
        lazyLaunchActivitySingleForResult(intent, ChangeNicknameActivity.class);
    }

    private void gotoScenePage() {
        lazyLaunchActivity(SceneActivity.class);
    }

}

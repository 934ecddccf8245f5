/*
 * Shows a share task passed in the intent under "extra_share_detail" and lets the user receive and
 * share it. The receive button goes one of three ways: a notice popup when share tasks are
 * disabled app-wide, the share popup when a link is already known, or a take-task request through
 * the view model. When that request succeeds, onResponseSuccess stores the returned link, posts a
 * ShareReceivedEvent and opens the share popup. From the popup the user can share to Zalo as a
 * feed, or to Facebook as a link or as a generated image. An app bar offset listener swaps the
 * back icon between white and black as the header collapses.
 */
package com.garlelio.gainer.rwapp.ui.sharedetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.fenreria.mediation.max.R;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.databinding.ActivityShareDetailBinding;
import com.garlelio.gainer.rwapp.model.reponse.ShareDetailData;
import com.garlelio.gainer.rwapp.ui.web.WebShareActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.popup.NormalPopup;
import com.garlelio.gainer.rwapp.view.popup.ShareNormalPopup;
import com.zing.zalo.zalosdk.oauth.FeedData;
import com.zing.zalo.zalosdk.oauth.OpenAPIService;

import org.greenrobot.eventbus.EventBus;

import app.widget2.ToastHelper;

import app.reward.AppState;

import util.DebugLog;

import event.ShareReceivedEvent;

import network.ResponseCallback;

import com.facebook.share.Sharer;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class ShareDetailActivity extends BaseActivity<ActivityShareDetailBinding, ShareDetailViewModel> implements AppBarLayout.OnOffsetChangedListener, ResponseCallback {

    private ShareNormalPopup mSharePopup;
    private CallbackManager mCallbackManager;

    /**
     * Holds which back icon is currently shown, so the drawable is only replaced when the collapse
     * ratio crosses the threshold and not on every offset event.
     */
    private boolean isTitleVisible = false;

    private ShareDetailData mData;
    /**
     * Stays empty until the task has been received. Whether it is empty decides if the receive
     * button opens the share popup or asks the server for a link.
     */
    private String mLink;
    private NormalPopup mNormalPopup;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener was added in onInitObservable and is removed here, so the app bar no longer
        // calls back into a destroyed activity.
        mBinding.appbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        mData = (ShareDetailData) getIntent().getSerializableExtra("extra_share_detail");
        // Without task data nothing on this screen can be filled in. The return keeps the rest of
        // the method from reading a null mData.
        if (ObjectUtils.isEmpty(mData)) {
            finish();
            return;
        }

        // Only a task that was already received has a usable short link. Otherwise the link stays
        // empty, which forces a take-task request on the first tap.
        if (mData.received) {
            mLink = mData.userOfferShortLink;
        } else {
            mLink = "";
        }

        Glide.with(this)
                .load(mData.logoImage)
                .placeholder(R.drawable.ic_place_holder_app_icon)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(17.0F))))
                .into(mBinding.ivAppIcon);

        mBinding.tvTitle.setText(mData.title);

        // A payout of zero or less shows the empty-reward text. A positive payout is shown with a
        // plus sign, for example "+" followed by longToText(500).
        if (mData.payout <= 0) {
            mBinding.tvShareCoin.setText(getString(R.string.text_empty_reward));
        } else {
            mBinding.tvShareCoin.setText(String.format("+%s", CommonUtils.longToText(mData.payout)));
        }

        mBinding.tvAbout.setText(mData.teaser);
        mBinding.tvReward.setText(mData.rewardRules);
        mBinding.tvRule.setText(mData.taskRules);
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // The listener has to be bound before any click can start a request, because the view
        // model only reports to its bound listener.
        mViewModel.bindListener(this);
        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.appbar.addOnOffsetChangedListener(this);

        mBinding.tvReceive.setOnClickListener(v -> {
            // The global flag is checked first, so a disabled share feature shows the notice even
            // when a link is already stored.
            if (!AppState.shareTaskEnabled) {
                showNormalPop();
            } else {
                if (!TextUtils.isEmpty(mLink)) {
                    showSharePop();
                } else {
                    // When the link is empty, the server is asked to take the task; the result
                    // comes back through onResponseSuccess or onResponseFailure.
                    mViewModel.receiveShareTaskBeforeStart(mData.id);
                }
            }
        });
    }

    private void showNormalPop() {
        // Any earlier popup is dismissed and dropped before a new one is built, so repeated taps
        // never stack two notices.
        if (mNormalPopup != null) {
            if (mNormalPopup.isShowing()) {
                mNormalPopup.dismiss();
            }
            mNormalPopup = null;
        }

        mNormalPopup = new NormalPopup(this, R.string.err_share_task_daily_to_inviting, R.string.share_task_learn, R.string.text_btn_got);
        mNormalPopup.setClick(index -> {
            if (mNormalPopup == null) return;
            // Index 1 is the notice's learn-more action and opens the invite page in
            // WebShareActivity. Any other index only lets the popup close.
            if (index == 1) {
                Intent intent = new Intent();
                intent.putExtra("extra_web_page_link", "https://share.rewards.example/invite?pos=talent");
                lazyLaunchActivity(intent, WebShareActivity.class);
            }
        });
        mNormalPopup.showPopupWindow();
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // This is the collapse ratio of the app bar. For example, a scroll range of 200 and an
        // offset of -150 give 0.75, which is at least 0.6, so the black back icon is shown.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!isTitleVisible) {
                mBinding.ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_black));
                isTitleVisible = true;
            }
        } else {
            if (isTitleVisible) {
                mBinding.ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                isTitleVisible = false;
            }
        }
    }

    private void showSharePop() {
        if (mSharePopup != null) {
            if (mSharePopup.isShowing()) {
                mSharePopup.dismiss();
            }
            mSharePopup = null;
        }
        // The previous share popup is replaced the same way as the notice. The share type string
        // is compared ignoring case, and values other than facebook and zalo do nothing.
        mSharePopup = new ShareNormalPopup(this)
                .setClick(shareType -> {
                    if (mSharePopup == null) return;
                    if ("facebook".equalsIgnoreCase(shareType)) {
                        shareThroughFaceBook();
                    }
                    if ("zalo".equalsIgnoreCase(shareType)) {
                        shareThroughZalo();
                    }
                })
                .setData(mLink, mData.title, mData.slogan)
                .setViewData(mData.appName, mData.shortDescription, mData.slogan, mData.logoImage, mData.backgroundColor);
        mSharePopup.showPopupWindow();
        // The open is tracked every time the popup is shown, whether it was opened from a stored
        // link or after a new receive.
        CommonUtils.trackEvent("taskshare_popup_open", 1);
    }

    @Override
    public void onResponseFailure(int responseCode, Object response) {
        // Every failure, whatever its code, ends in the same error toast.
        ToastHelper.showToastResWith(this, R.string.err_share_task_error);
    }

    @Override
    public void onResponseSuccess(int responseCode, Object response) {
        // Only the one-argument receiveShareTaskBeforeStart is called from this screen, so the
        // payload is the link string and not a ShareData.
        String link = (String) response;
        if (ObjectUtils.isNotEmpty(link)) {
            // The event is posted before the popup opens, so other screens learn of the received
            // task even if the user does not share.
            EventBus.getDefault().post(new ShareReceivedEvent(link));
            mLink = link;
            showSharePop();
        } else {
            ToastHelper.showToastResWith(this, R.string.err_share_task_error);
        }
    }

    private void shareThroughZalo() {
        // If the Zalo app is missing, its store page is opened and sharing stops there.
        if (!CommonUtils.isPackageInstalled(this, "com.zing.zalo")) {
            CommonUtils.openGooglePlay(this, "com.zing.zalo");
            return;
        }

        // The popup has to still be open, because the feed content is read from it.
        if (mSharePopup == null) return;
        if (!mSharePopup.isShowing()) return;

        // Only share type 0 (a link) is sent to Zalo. Other types fall through without sharing or
        // tracking.
        if (mSharePopup.getShareType() == 0) {
            FeedData feedData = new FeedData();
            feedData.setMsg(mSharePopup.getShareContent());
            feedData.setLink(mSharePopup.getShareLink());
            feedData.setLinkTitle(mSharePopup.getShareTitle());
            feedData.setLinkThumb(new String[]{mSharePopup.getShareIcon()});

            // The Zalo result is only logged; the screen does not change on success or failure.
            OpenAPIService.getInstance().shareFeed(this, feedData, (status, errorCode, message, data) -> {
                if (DebugLog.isEnabled()) {
                    DebugLog.error("ZaloPluginCallback: " + status + ", " + errorCode + ", " + message + ", " + data);
                }
            });
            CommonUtils.trackEvent("taskshare_zalostory_click", 1);
        }
    }

    /**
     * Facebook share results are only logged. This callback is registered on each dialog that
     * shareThroughFaceBook creates.
     */
    private final FacebookCallback<Sharer.Result> mFacebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result loginResult) {
            if (DebugLog.isEnabled()) {
                DebugLog.info("onSuccess");
            }
        }

        @Override
        public void onCancel() {
            if (DebugLog.isEnabled()) {
                DebugLog.info("onCancel");
            }
        }

        @Override
        public void onError(@NonNull FacebookException error) {
            if (DebugLog.isEnabled()) {
                DebugLog.error("onError: " + error);
            }
        }
    };

    public void shareThroughFaceBook() {
        // The callback manager is created once and then reused. onActivityResult forwards results
        // to it so that mFacebookCallback is called.
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(mCallbackManager, mFacebookCallback);
        // A new dialog and its callback registration are made before the popup checks, so a closed
        // popup still returns without sharing.
        if (mSharePopup == null) return;
        if (!mSharePopup.isShowing()) return;

        if (mSharePopup.getShareType() == 0) {
            // If Facebook cannot show link content, nothing is shared and the click is not
            // tracked.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(mSharePopup.getShareLink()))
                        .setQuote(mSharePopup.getShareTitle())
                        .build();
                shareDialog.show(linkContent);
                CommonUtils.trackEvent("taskshare_facebook_click", 1);
            }
        } else {
            // For other share types the popup makes the image asynchronously, and the photo is
            // shared and tracked only inside its callback.
            mSharePopup.getShareImage(shareBitmap -> {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    SharePhoto photo = new SharePhoto.Builder().setBitmap(shareBitmap).build();
                    SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                    shareDialog.show(content);
                    CommonUtils.trackEvent("taskshare_facebook_click", 1);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The callback manager only exists once a Facebook share has been started
        if (mCallbackManager != null) {
            // The result is handed to the Facebook callback manager before the base class handles
            // it.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_detail;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    /**
     * Once at least 60% of the app bar's scroll range is collapsed, the back icon switches to
     * black.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.6f;
}

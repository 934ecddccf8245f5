/*
 * Share-task dashboard that lists tasks under a header of three statistics and lets the user share
 * a task through a popup to Facebook or Zalo. ShareDataViewModel does the loading and reports back
 * through ResponseCallback, with type 1 for the dashboard and type 0 for receiving a task's share
 * data. The dashboard reloads on every onStart, on pull to refresh, on onRefresh, and after a task
 * is received. A share click needs a stored user token and AppState.shareAllowed. A task with a
 * link opens the popup at once, while one without a link is first received through the view model.
 */
package com.garlelio.gainer.rwapp.ui.sharedata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.BaseNetActivity;
import com.garlelio.gainer.rwapp.databinding.ActivityShareDataBinding;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailViewModel;
import com.garlelio.gainer.rwapp.ui.web.WebShareActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.ItemDashboardDecorator;
import com.garlelio.gainer.rwapp.view.popup.NormalPopup;
import com.garlelio.gainer.rwapp.view.popup.ShareNormalPopup;
import com.zing.zalo.zalosdk.oauth.FeedData;
import com.zing.zalo.zalosdk.oauth.OpenAPIService;

import app.reward.AppState;
import app.reward.RewardsPrefs;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.List;

import network.ResponseCallback;

import util.DebugLog;

import response.AppShareTaskDashboardResponse;

import com.facebook.share.Sharer;

import app.widget2.ToastHelper;

public class ShareDataActivity extends BaseNetActivity<ActivityShareDataBinding, ShareDataViewModel>
        implements ResponseCallback {

    private ShareDataAdapter mAdapter;
    private ShareHeaderAdapter mHeaderAdapter;
    /**
     * Grid inside the header view that shows the three statistics. It is null until initHeaderView
     * runs.
     */
    private RecyclerView mRvHeader;

    /**
     * Inflated once and added to mAdapter as a header at index 0. mEmptyView goes in at index 1
     * when the dashboard has no items and is removed when items arrive.
     */
    private View mHeaderView;
    private View mEmptyView;

    /**
     * Created on the first Facebook share and kept so onActivityResult can forward results to it.
     */
    private CallbackManager mCallbackManager;
    /**
     * At most one of each popup is kept, and opening a new one dismisses and drops the earlier one
     * first.
     */
    private NormalPopup mNormalPopup;
    private ShareNormalPopup mSharePopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_data;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // The loading layout stays until the first type 1 response switches to the main or error
        // layout.
        displayLoadingLayout();
        setCenterTextViewText(R.string.share_feature_left_menu);
        mViewModel.bindListener(this);
        // The header and empty views must exist before initRecyclerView, which adds the header to
        // the adapter.
        initHeaderView();
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible again, including on return from login or
        // from a share screen.
        getAppShareTaskDashboardResponseData();
    }

    private void getAppShareTaskDashboardResponseData() {
        mViewModel.getAppShareTaskDashboardResponse();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            getAppShareTaskDashboardResponseData();
        });
    }

    @SuppressLint("InflateParams")
    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_share_item, null);

        mRvHeader = mHeaderView.findViewById(R.id.rv_statistics);

        initHorRecyclerView();

        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_share_list_layout, null);
    }

    private void initHorRecyclerView() {
        if (mRvHeader == null) {
            return;
        }
        // Three columns hold one statistic each: task count, friend count and reward amount, in
        // the order onResponseSuccess builds the list.
        mRvHeader.setLayoutManager(new GridLayoutManager(this, 3));
        mHeaderAdapter = new ShareHeaderAdapter();
        mRvHeader.setAdapter(mHeaderAdapter);
        mRvHeader.addItemDecoration(new ItemDashboardDecorator(-6));
    }

    private void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShareDataAdapter();
        // Putting the header at position 0 keeps the statistics above the empty view, which
        // showAdapterEmpty inserts at position 1.
        mAdapter.addHeaderView(mHeaderView, 0);
        mBinding.recyclerView.setAdapter(mAdapter);
        // Only child clicks reach this handler, and only tv_action acts on them.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (isNotClickable()) {
                return;
            }
            // Without a token the login screen opens and the click is dropped, so the user must
            // tap again after logging in.
            if (isMustLogin()) {
                return;
            }
            AppShareTaskDashboardResponse.ShareItem item = mAdapter.getItem(position);
            int viewId = view.getId();
            if (viewId == R.id.tv_action) {
                // When sharing is not allowed, the limit popup appears instead of the share flow.
                if (!AppState.shareAllowed) {
                    showNormalPop();
                    return;
                }
                // The item's display fields are copied into a ShareData, which has the same shape
                // whether the popup opens now or after the receive call.
                ShareDetailViewModel.ShareData data = new ShareDetailViewModel.ShareData();
                data.link = item.link;
                data.title = item.title;
                data.slogan = item.slogan;
                data.appName = item.appName;
                data.shortDescription = item.shortDescription;
                data.logoImage = item.logoImage;
                data.backgroundColor = item.backgroundColor;

                // For example, an item with a link opens the popup now. With an empty link,
                // receiveShareTaskBeforeStart runs, and the popup opens later from the type 0
                // success response using the data returned there.
                if (!TextUtils.isEmpty(data.link)) {
                    showSharePop(data);
                } else {
                    mViewModel.receiveShareTaskBeforeStart(item.taskId, data);
                }
            }
        });
    }

    private boolean isMustLogin() {
        // TextUtils.isEmpty treats both a null and an empty token as logged out.
        String user_token = RewardsPrefs.getRewardsPrefs().getString("sp_user_token");
        if (TextUtils.isEmpty(user_token)) {
            Intent intent = new Intent();
            intent.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(intent, LoginActivity.class);
            return true;
        }
        return false;
    }

    @Override
    public void onResponseSuccess(int type, Object object) {
        // Type 1 is the dashboard load, and the refresh indicator is finished whatever the data
        // turns out to be.
        if (type == 1) {
            mBinding.refreshLayout.finishRefresh();
            displayMainLayout();
            AppShareTaskDashboardResponse data = (AppShareTaskDashboardResponse) object;
            // When items exist, the empty view is dropped, the items are shown, and the header
            // gets task count, friend count and the reward amount formatted by
            // CommonUtils.longToText.
            if (ObjectUtils.isNotEmpty(data)
                    && ObjectUtils.isNotEmpty(data.items)) {
                mAdapter.removeHeaderView(mEmptyView);
                mAdapter.setNewInstance(data.items);
                List<String> stringList = new ArrayList<>();
                stringList.add(String.valueOf(data.taskCount));
                stringList.add(String.valueOf(data.friendCount));
                stringList.add(CommonUtils.longToText(data.rewardAmount));
                if (ObjectUtils.isNotEmpty(mHeaderAdapter)) {
                    mHeaderAdapter.setNewInstance(stringList);
                }
            } else {
                // With no data or no items, the list is cleared, the empty view is shown, and all
                // three statistics show the initial-value string.
                mAdapter.setList(null);
                showAdapterEmpty();
                List<String> stringList = new ArrayList<>();
                stringList.add(getString(R.string.home_reward_initial_value));
                stringList.add(getString(R.string.home_reward_initial_value));
                stringList.add(getString(R.string.home_reward_initial_value));
                if (ObjectUtils.isNotEmpty(mHeaderAdapter)) {
                    mHeaderAdapter.setNewInstance(stringList);
                }
            }
        }
        // Type 0 carries the received share data. Non-empty data reloads the dashboard and opens
        // the share popup with it, while empty data shows the unknown-task toast.
        if (type == 0) {
            ShareDetailViewModel.ShareData data = (ShareDetailViewModel.ShareData) object;
            if (ObjectUtils.isNotEmpty(data)) {
                getAppShareTaskDashboardResponseData();
                showSharePop(data);
            } else {
                ToastHelper.showToastResWith(this, R.string.generic_task_unknown);
            }
        }
    }

    @Override
    public void onResponseFailure(int type, Object object) {
        // A failed dashboard load stops the refresh and shows the error layout, and a failed
        // receive only shows a toast.
        if (type == 1) {
            mBinding.refreshLayout.finishRefresh();
            displayErrorLayout();
        }
        if (type == 0) {
            ToastHelper.showToastResWith(this, R.string.generic_task_unknown);
        }
    }

    private void showAdapterEmpty() {
        // Index 1 places the empty view below the statistics header.
        mAdapter.setHeaderView(mEmptyView, 1);
        mBinding.refreshLayout.finishRefresh();
        // Refresh stays enabled so the user can pull again from the empty state, while load more
        // and over-scroll drag stay off.
        mBinding.refreshLayout.setNoMoreData(true);
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setEnableOverScrollDrag(false);
    }

    private void showNormalPop() {
        if (mNormalPopup != null) {
            if (mNormalPopup.isShowing()) {
                mNormalPopup.dismiss();
            }
            mNormalPopup = null;
        }
        mNormalPopup = new NormalPopup(this, R.string.share_limit_title, R.string.share_limit_tip,
                R.string.rewards_earn_invite_merchant);
        mNormalPopup.setClick(type -> {
            // Ignores a click that arrives after the field has been cleared.
            if (mNormalPopup == null) {
                return;
            }
            // Type 1 opens the invite page in WebShareActivity, and other results do nothing here.
            if (type == 1) {
                Intent intent = new Intent();
                intent.putExtra("extra_web_page_link", "https://share.app.example/invite?pos=talent");
                lazyLaunchActivity(intent, WebShareActivity.class);
            }
        });
        mNormalPopup.showPopupWindow();
    }

    private void showSharePop(ShareDetailViewModel.ShareData data) {
        if (mSharePopup != null) {
            if (mSharePopup.isShowing()) {
                mSharePopup.dismiss();
            }
            mSharePopup = null;
        }
        // The chosen channel name is matched ignoring case, and names other than facebook and zalo
        // do nothing. setData and setViewData fill the popup from the same ShareData.
        mSharePopup = new ShareNormalPopup(this).setClick(type -> {
            if (mSharePopup != null) {
                if ("facebook".equalsIgnoreCase(type)) {
                    shareThroughFaceBook();
                }
                if ("zalo".equalsIgnoreCase(type)) {
                    shareThroughZalo();
                }
            }
        }).setData(data.link, data.title, data.slogan).setViewData(data.appName, data.shortDescription,
                data.slogan, data.logoImage, data.backgroundColor);
        mSharePopup.showPopupWindow();
        // The open event is tracked once per popup shown.
        CommonUtils.trackEvent("taskshare_popup_open", 1);
    }

    /**
     * Facebook share results are only logged, and only while DebugLog is enabled.
     */
    private final FacebookCallback<Sharer.Result> mFacebookCallback
            = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result loginResult) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("onSuccess");
            }
        }

        @Override
        public void onCancel() {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("onCancel");
            }
        }

        @Override
        public void onError(@NonNull FacebookException error) {
            if (DebugLog.isEnabled()) {
                DebugLog.logError("onError");
            }
        }
    };

    public void shareThroughFaceBook() {
        // A single CallbackManager is reused across shares, and it must be the instance that
        // onActivityResult forwards to.
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(mCallbackManager, mFacebookCallback);
        // Sharing happens only while the popup is still showing. Share type 0 posts the link with
        // the title as the quote, and any other type posts the popup's image as a photo.
        if (mSharePopup != null) {
            if (mSharePopup.isShowing()) {
                if (mSharePopup.getShareType() == 0) {
                    // If the device cannot show a link share, nothing is shared and no event is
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
                    // Share the popup's image as a photo once it is available
                    mSharePopup.getShareImage(bitmap -> {
                        // This check runs inside the callback once the bitmap is delivered, using
                        // the shareDialog captured from the enclosing call.
                        if (ShareDialog.canShow(SharePhotoContent.class)) {
                            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                            shareDialog.show(content);
                            CommonUtils.trackEvent("taskshare_facebook_click", 1);
                        }
                    });
                }
            }
        }
    }

    private void shareThroughZalo() {
        // Without the Zalo app installed, its store page opens instead and nothing is shared.
        if (!CommonUtils.isPackageInstalled(this, "com.zing.zalo")) {
            CommonUtils.openGooglePlay(this, "com.zing.zalo");
            return;
        }
        if (mSharePopup != null && mSharePopup.isShowing()) {
            // Only share type 0 builds a Zalo feed, and other types do nothing in this method.
            if (mSharePopup.getShareType() == 0) {
                FeedData data = new FeedData();
                data.setMsg(mSharePopup.getShareContent());
                data.setLink(mSharePopup.getShareLink());
                data.setLinkTitle(mSharePopup.getShareTitle());
                // FeedData takes thumbnails as an array, which here holds just the popup's icon.
                String[] thumbs = new String[1];
                thumbs[0] = mSharePopup.getShareIcon();
                data.setLinkThumb(thumbs);
                // The callback only logs while DebugLog is enabled, and the click is tracked right
                // after the call whatever the outcome.
                OpenAPIService.getInstance().shareFeed(this, data, (response, status, statusMsg, ext) -> {
                    if (DebugLog.isEnabled()) {
                        DebugLog.logError("ZaloPluginCallback: " + response + ", " + status + ", " + statusMsg + ", " + ext);
                    }
                });
                CommonUtils.trackEvent("taskshare_zalostory_click", 1);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same way as pull to refresh.
        getAppShareTaskDashboardResponseData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go to the Facebook CallbackManager so mFacebookCallback can fire. This is
        // skipped until a Facebook share has created the manager.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows a pull-to-refresh list of share tasks and opens a detail screen for the one tapped. Data
 * is requested through ShareGetViewModel, which reports back through the ResponseCallback methods
 * implemented here. getShareGetData starts every load: on first setup, on pull-to-refresh, on
 * onRefresh, and when a share-received event arrives. A success either fills the adapter or shows
 * an empty-state view, and a failure shows the error layout. mOpenedId, mShareLinkId and
 * mShareLink carry state from a tap, through a later share event, to the next tap, so the task
 * last opened can be shown as received with the link from the event.
 */
package com.garlelio.gainer.rwapp.ui.shareget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.BaseNetActivity;
import com.garlelio.gainer.rwapp.databinding.ActivityShareGetBinding;
import com.garlelio.gainer.rwapp.model.reponse.ShareDetailData;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.sharedata.ShareDataActivity;
import com.garlelio.gainer.rwapp.ui.sharedetail.ShareDetailActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ShareReceivedEvent;

import response.ShareTaskResponse;

import network.ResponseCallback;

import app.reward.RewardsPrefs;

public class ShareGetActivity extends BaseNetActivity<ActivityShareGetBinding, ShareGetViewModel>
        implements ResponseCallback {

    private ShareGetAdapter       mAdapter;
    private View                  mEmptyView;
    private View                  mHeaderView;
    private String                mShareLink;
    /**
     * Id of the task that mShareLink belongs to, copied from mOpenedId when a share event with a
     * link arrives.
     */
    private long                  mShareLinkId;
    /**
     * Set in changeDetailData on every item tap and stays 0 until the first tap.
     */
    private long                  mOpenedId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_get;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        displayLoadingLayout();
        setCenterTextViewText(R.string.app_name_2);
        setRightImageView(R.drawable.button_customer);
        // Must run before getShareGetData, because the view model drops results when no listener
        // is bound.
        mViewModel.bindListener(this);
        // Must run before initRecyclerView, which adds mHeaderView to the adapter at index 0.
        initHeaderView();
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        initRecyclerView();
        getShareGetData();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> getShareGetData());
    }

    @Override
    public void onRightClick() {
        lazyLaunchActivity(ShareDataActivity.class);
    }

    @Override
    public void onRefresh() {
        getShareGetData();
    }

    @Override
    public void onResponseSuccess(int code, Object data) {
        mBinding.refreshLayout.finishRefresh();
        // The view model in this package only ever passes 0, so a success with any other code
        // changes nothing on screen.
        if (code == 0) {
            displayMainLayout();
            ShareTaskResponse shareTaskResponse = (ShareTaskResponse) data;
            // The view model passes null when the item list is empty, so this branch handles both
            // a null response and an empty list.
            if (ObjectUtils.isNotEmpty(shareTaskResponse) && ObjectUtils.isNotEmpty(shareTaskResponse.items)) {
                // Takes out the empty-state view that showAdapterEmpty may have added earlier, so
                // it does not sit above the new items.
                mAdapter.removeHeaderView(mEmptyView);
                mAdapter.setNewInstance(shareTaskResponse.items);
            } else {
                // Clears the previous items before the empty-state header is shown.
                mAdapter.setList(null);
                showAdapterEmpty();
            }
        }
    }

    @Override
    public void onResponseFailure(int code, Object data) {
        mBinding.refreshLayout.finishRefresh();
        displayErrorLayout();
    }

    /**
     * Reloads the list and keeps the link for the task last opened, which is the one claimed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareReceiveEvent(ShareReceivedEvent shareReceivedEvent) {
        if(ObjectUtils.isEmpty(shareReceivedEvent)) {
            return;
        }
        if (!TextUtils.isEmpty(shareReceivedEvent.shareLink)) {
            getShareGetData();
            // The link is paired with the last tapped task's id; if nothing was tapped yet, that
            // id is still 0.
            mShareLink = shareReceivedEvent.shareLink;
            mShareLinkId = mOpenedId;
        }
    }

    private void getShareGetData() {
        mViewModel.getShareTask();
    }

    private void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShareGetAdapter();
        mAdapter.addHeaderView(mHeaderView, 0);
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isNotClickable()) {
                return;
            }
            if (isMustLogin()) {
                return;
            }
            Intent shareGetDetailIntent = new Intent();
            shareGetDetailIntent.putExtra("extra_share_detail",
                    changeDetailData((ShareTaskResponse.ShareTaskItem) adapter.getData().get(position)));
            lazyLaunchActivity(shareGetDetailIntent, ShareDetailActivity.class);
        });
    }

    private ShareDetailData changeDetailData(ShareTaskResponse.ShareTaskItem data) {
        ShareDetailData shareDetailData = new ShareDetailData();
        // Recording the id here lets a later share event attach its link to this task.
        mOpenedId = data.id;
        shareDetailData.id = data.id;
        shareDetailData.logoImage = data.logoImage;
        shareDetailData.title = data.title;
        shareDetailData.teaser = data.teaser;
        // offerInfo is read without a check, so every item passed in must have it set.
        shareDetailData.rewardRules = data.offerInfo.rewardRules;
        shareDetailData.taskRules = data.offerInfo.taskRules;

        if (ObjectUtils.isNotEmpty(data.payouts) && ObjectUtils.isNotEmpty(data.payouts.get(0))) {
            // The first payout is floored and then cut to an int, e.g. 12.7 gives 12.0 and then
            // 12; -1 below marks a missing payout.
            shareDetailData.payout = Double.valueOf(Math.floor(data.payouts.get(0).amount)).intValue();
        } else {
            shareDetailData.payout = -1;
        }

        // A link delivered by the share event takes precedence over its task's own state
        if (!TextUtils.isEmpty(mShareLink) && data.id == mShareLinkId) {
            shareDetailData.received = true;
            shareDetailData.userOfferShortLink = mShareLink;
        } else {
            shareDetailData.received = data.received;
            shareDetailData.userOfferShortLink = data.userOfferShortLink;
        }

        shareDetailData.appName = data.offerInfo.appName;
        shareDetailData.backgroundColor = data.offerInfo.backgroundColor;
        shareDetailData.shortDescription = data.offerInfo.shortDescription;
        shareDetailData.slogan = data.offerInfo.slogan;
        return shareDetailData;
    }

    private boolean isMustLogin() {
        // A missing or empty "sp_user_token" counts as logged out; the login screen then opens
        // with its skip option off, and the tap does not reach the detail screen.
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString(
                "sp_user_token"))) {
            Intent loginIntent = new Intent();
            loginIntent.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(loginIntent, LoginActivity.class);
            return true;
        }
        return false;
    }

    @SuppressLint("InflateParams")
    private void initHeaderView() {
        // Both views are inflated with no parent and are only attached later as adapter headers.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.fragment_share_get_header, null);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_share_damage_page, null);
    }

    private void showAdapterEmpty() {
        // Puts the empty view in header slot 1, just after the main header added at index 0 in
        // initRecyclerView.
        mAdapter.setHeaderView(mEmptyView, 1);
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.setNoMoreData(true);
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setEnableOverScrollDrag(false);
    }
}

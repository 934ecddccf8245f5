/*
 * Builds a bottom-anchored share sheet that shows the user's name, avatar and invite reward, plus
 * a QR-code card on demand. It routes taps on a horizontal list of share targets either to a
 * caller-supplied listener or to an ACTION_SEND intent aimed at one package. Callers supply link,
 * invite code and texts through setData and a listener through setClick; the constructor has
 * already wired every view, so handlers read those fields only when tapped. Two tabs switch
 * mShareType between link (0) and image (1). Image sharing reuses the QR bitmap, the rendered card
 * bitmap and the saved Uri once they are set in fields, and onDestroy recycles the bitmaps.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.mediation.max.R;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.utils.BitmapUtils;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.utils.SpanUtil;

import util.AppContext;
import util.DebugLog;
import util.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.reward.AppState;
import app.reward.PermissionHelper;
import app.reward.RewardsPrefs;

import network.ApiClient;
import network.ApiService;

import razerdp.basepopup.BasePopupWindow;

import request.ConfigRequest;

import response.UserInfoResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.widget2.LoadingSpinner;
import app.widget2.ToastHelper;

/**
 * State lives in fields shared between click handlers on the UI thread and background callbacks,
 * so the order in which fields are filled matters more than the order of the methods.
 */
public class SharePopup extends BasePopupWindow {

    /**
     * Used to check whether a package is installed and to start share intents, which need an
     * Activity context.
     */
    private final Activity mActivity;
    private ConstraintLayout mClShare;
    private ShareItemListener mClick;
    private ShareAdapter mShareAdapter;
    private ImageView mIvQr;
    private ImageView mIvLoading;
    private FrameLayout mFlShare;
    private Drawable mLoadingDrawable;
    private String mLink;
    private String mGuideLink;
    private String mInviteCode;
    private String mTitle = "";
    private String mContent = "";
    /**
     * QR image for mLink, created lazily by showQrView or saveQrImageToAlbum; a non-null value is
     * the precondition for getShareImage and getShareUri.
     */
    private Bitmap mQrBitmap;
    /**
     * Snapshot of mClShare with the QR drawn in; once set it is returned as-is, so later changes
     * to the card are not reflected in it.
     */
    private Bitmap mShareBitmap;
    /**
     * Saved file for mShareBitmap, cached the same way and reused for every later image share.
     */
    private Uri mShareUri;
    private String mCountryCode;
    private TextView mTvReward;
    /**
     * Becomes true once a real reward (anything but "-") has been shown; while false, showQrView
     * fetches the config again.
     */
    private boolean isInitRewardView;
    /**
     * Screen height taken at construction, used in onWindowFocusChanged to size mFlShare.
     */
    private final int mHeight;
    /**
     * 0 means link sharing and 1 means image sharing; the link tab sets 0, and the QR card sets 1
     * only when it is made visible.
     */
    private int mShareType = 0;
    /**
     * Timestamp in milliseconds of the last accepted item click; see isNotClickable.
     */
    private long mLastClickTime = 0;//连续点击检测

    /**
     * These keys are both the adapter's list entries and the values passed to ShareItemListener;
     * every comparison against them ignores case.
     */
    public static final String ITEM_FACEBOOK = "facebook";
    public static final String ITEM_ZALO_FRIEND = "zaloFriend";
    public static final String ITEM_ZALO = "zalo";
    public static final String ITEM_MESSENGER = "messenger";
    public static final String ITEM_TELEGRAM = "telegram";
    /**
     * Not part of the adapter list; it is sent only from the guideline row.
     */
    public static final String ITEM_GUIDE = "guide";

    /**
     * The content view must be set before initData, because every findViewById there resolves
     * against it; mActivity is assigned before initData for the same reason.
     */
    public SharePopup(Activity context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_share));
        mHeight = ScreenUtils.getScreenHeight();
        mActivity = context;
        initPopupAttr();
        initData();
    }

    /**
     * Anchors the sheet to the bottom with its background aligned there too, closes it on an
     * outside tap and lets the back key close it.
     */
    private void initPopupAttr() {
        setBackgroundColor(Color.parseColor("#00000000"));
        setPopupGravity(Gravity.BOTTOM);
        setOutSideTouchable(false);
        setOutSideDismiss(true);
        setBackPressEnable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
    }

    /**
     * mCountryCode must be read first, because initShareView (through initRewardView) and
     * initHorRecyclerView both branch on it.
     */
    private void initData() {

        //获取用户国际区号
        mCountryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");

        //分享布局
        initShareView();

        //分享图标列表
        initHorRecyclerView();

        //链接和二维码分享切换
        TextView tvLink = findViewById(R.id.tv_link);
        // The two tabs are exclusive: each tap recolours both labels so exactly one appears
        // selected.
        TextView tvQrCode = findViewById(R.id.tv_scan_code);
        // Link mode hides the QR card with INVISIBLE, which keeps its layout space, and for "vn"
        // users restores ITEM_ZALO at index 2.
        tvLink.setOnClickListener(v -> {
            try {
                mShareType = 0;//链接
                tvLink.setTextColor(AppContext.get().getResources().getColor(R.color.color_FF007AFF));
                tvLink.setBackgroundResource(R.drawable.bg_share_item);
                tvQrCode.setTextColor(AppContext.get().getResources().getColor(R.color.color_FF888888));
                tvQrCode.setBackgroundResource(R.color.color_FFFFFFFF);

                //分享图片
                mFlShare.setVisibility(View.INVISIBLE);

                //zalo
                if ("vn".equalsIgnoreCase(mCountryCode)) {
                    // Index 2 matches the initial order facebook, zaloFriend, zalo; the contains
                    // check stops repeated taps from adding duplicates.
                    if (!mShareAdapter.getData().contains(ITEM_ZALO)) {
                        mShareAdapter.addData(2, ITEM_ZALO);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // This tab does not set mShareType itself; showQrView sets it to 1 once the card is shown,
        // which may happen later on the async path.
        tvQrCode.setOnClickListener(v -> {
            try {
                tvQrCode.setTextColor(AppContext.get().getResources().getColor(R.color.color_FF007AFF));
                tvQrCode.setBackgroundResource(R.drawable.bg_share_item);
                tvLink.setTextColor(AppContext.get().getResources().getColor(R.color.color_FF888888));
                tvLink.setBackgroundResource(R.color.color_FFFFFFFF);

                //二维码
                showQrView();

                //zalo
                if ("vn".equalsIgnoreCase(mCountryCode)) {
                    // Removing ITEM_ZALO here keeps that entry out of image mode.
                    mShareAdapter.remove(ITEM_ZALO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //Guide
        findViewById(R.id.ll_guideline).setOnClickListener(v -> {
            // Without a listener the guideline row does nothing.
            if (mClick != null) {
                mClick.onItemClick(ITEM_GUIDE);
            }
        });

        //关闭
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        //复制链接
        findViewById(R.id.tv_copy_link).setOnClickListener(v -> {
            // Copies whatever setData stored in mLink when this is tapped.
            CommonUtils.copyToClipboard(mLink);
        });

        //复制邀请码
        findViewById(R.id.tv_copy_code).setOnClickListener(v -> {
            // Copies the invite code and records a tracking event each time it is tapped.
            CommonUtils.copyToClipboard(mInviteCode);
            CommonUtils.trackEvent("invitecode_copy", 1);
        });

        //保存二维码
        findViewById(R.id.tv_save).setOnClickListener(v -> PermissionHelper.getInstance().requestStoragePermission(this::saveQrImageToAlbum, () -> ToastHelper.showToastRes(R.string.permission_album)));
    }

    /**
     * Runs only after storage permission is granted from the save button. A cached QR is saved
     * straight away. Otherwise the QR is built on a one-off single-thread executor, then set into
     * mIvQr on the main looper before saving, so the card snapshot includes it.
     */
    private void saveQrImageToAlbum() {
        stopLoading();
        startLoading();
        if (mQrBitmap != null) {
            saveQrView();
            return;
        }

        // The Handler targets the main looper so the ImageView update and the snapshot run on the
        // UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try {
                // Exceptions are only printed, leaving mQrBitmap null; saveQrView still runs and
                // captures the card as it stands.
                mQrBitmap = BitmapUtils.createQrCode(mLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(() -> {
                try {
                    mIvQr.setImageBitmap(mQrBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveQrView();
            });
        });
        // Shutdown after submitting lets the queued task finish and then ends the executor's
        // thread.
        executorService.shutdown();
    }

    /**
     * Renders the whole share card to a PNG bitmap. Success means ImageUtils.save2Album returned non-null.
     */
    private void saveQrView() {
        RxHelper.subscribeValue(new RequestCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    Bitmap bm = BitmapUtils.viewToBitmap(mClShare);
                    // Yields true only when save2Album returns a non-null result, which onSuccess
                    // turns into the success toast.
                    return ImageUtils.save2Album(bm, "PocketGainer_Share", Bitmap.CompressFormat.PNG, true) != null;
                } catch (Exception e) {
                    stopLoading();
                    e.printStackTrace();
                    ToastHelper.showToastRes(R.string.save_failure);
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                stopLoading();
                if (result != null && result) {
                    ToastHelper.showToastRes(R.string.save_success);
                    // The download event is recorded only when saving succeeds.
                    CommonUtils.trackEvent("share_image_download", 1);
                } else {
                    ToastHelper.showToastRes(R.string.save_failure);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                stopLoading();
                ToastHelper.showToastRes(R.string.save_failure);
            }
        });
    }

    /**
     * If the target package is not installed, this hands off to CommonUtils.openGooglePlay and
     * stops. Otherwise it records a per-package tracking event and dispatches on mShareType. Only
     * the values 0 and 1 are ever assigned, so one branch always runs.
     */
    private void shareThroughSystem(String packageName) {
        if (!CommonUtils.isPackageInstalled(mActivity, packageName)) {
            CommonUtils.openGooglePlay(mActivity, packageName);
            return;
        }

        if ("com.zing.zalo".equalsIgnoreCase(packageName)) {
            CommonUtils.trackEvent("share_zalogroup_click", 1);
        } else if ("com.facebook.orca".equalsIgnoreCase(packageName)) {
            CommonUtils.trackEvent("share_messenger_click", 1);
        } else if ("org.telegram.messenger".equalsIgnoreCase(packageName)) {
            CommonUtils.trackEvent("share_telegram_click", 1);
        }

        if (mShareType == 0) {
            shareLink(packageName);
        } else if (mShareType == 1) {
            shareImage(packageName);
        }
    }

    /**
     * The intent is pinned to one package, so only that app can handle it. Subject and text are
     * added only when non-empty; if the app has no matching activity, the
     * ActivityNotFoundException is only logged.
     */
    private void shareLink(String packageName) {
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(mTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        if (!TextUtils.isEmpty(mLink)) {
            intent.putExtra(Intent.EXTRA_TEXT, mLink);
        }
        // Added so the target activity starts in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            DebugLog.log("shareWithSystem: " + e.getMessage());
        }
    }

    /**
     * The intent is started only inside the getShareUri callback. If getShareUri bails out because
     * there is no QR yet or permission is denied, nothing is sent. The field mShareUri is read
     * instead of the callback argument; both paths pass that same field.
     */
    private void shareImage(String packageName) {
        final Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        getShareUri(uri -> {
            if (mShareUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, mShareUri);
            }
            // Lets the receiving app read the content Uri it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                DebugLog.log("shareWithSystem: " + e.getMessage());
            }
        });
    }

    /**
     * Example of the list order: a "vn" user gets [facebook, zaloFriend, zalo, messenger,
     * telegram], which puts zalo at the index 2 that the link tab relies on; any other user gets
     * [facebook, messenger, telegram].
     */
    private void initHorRecyclerView() {
        RecyclerView rvHor = findViewById(R.id.rv_hor);
        rvHor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mShareAdapter = new ShareAdapter();
        List<String> list = new ArrayList<>();
        list.add(ITEM_FACEBOOK);
        if ("vn".equalsIgnoreCase(mCountryCode)) {
            list.add(ITEM_ZALO_FRIEND);
            list.add(ITEM_ZALO);
        }
        list.add(ITEM_MESSENGER);
        list.add(ITEM_TELEGRAM);
        mShareAdapter.setNewInstance(list);
        rvHor.setAdapter(mShareAdapter);
        // Clicks are debounced. Facebook and zalo are delegated to the listener, which does the
        // sharing, while the other items go through shareThroughSystem with fixed package names.
        mShareAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isNotClickable()) {
                return;
            }

            if (ITEM_FACEBOOK.equalsIgnoreCase(mShareAdapter.getItem(position)) ||
                    ITEM_ZALO.equalsIgnoreCase(mShareAdapter.getItem(position))) {
                if (mClick != null) {
                    mClick.onItemClick(mShareAdapter.getItem(position));
                }
            }

            if (ITEM_ZALO_FRIEND.equalsIgnoreCase(mShareAdapter.getItem(position))) {
                shareThroughSystem("com.zing.zalo");
            }

            if (ITEM_MESSENGER.equalsIgnoreCase(mShareAdapter.getItem(position))) {
                shareThroughSystem("com.facebook.orca");
            }

            if (ITEM_TELEGRAM.equalsIgnoreCase(mShareAdapter.getItem(position))) {
                shareThroughSystem("org.telegram.messenger");
            }

        });
    }

    /**
     * Accepts a click only if more than 1000 ms have passed since the last accepted one, and
     * records the time only on accepted clicks. Example: last = 5000 and a click at 5600 is
     * rejected (600 ≤ 1000) with last unchanged; a click at 6001 is accepted (1001 > 1000).
     */
    private boolean isNotClickable() {
        if ((System.currentTimeMillis() - mLastClickTime) > 1000) {
            mLastClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onWindowFocusChanged(View v, boolean hasFocus) {
        super.onWindowFocusChanged(v, hasFocus);
        // Runs on every focus gain, so the card height is recalculated whenever the panel's height
        // has changed.
        if (hasFocus) {
            ConstraintLayout clPanel = findViewById(R.id.cl_share_panel);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mFlShare.getLayoutParams();
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The card fills the screen above the panel plus a 30 px overlap; for example a 2400
            // px screen with a 900 px panel gives 2400 − 900 + 30 = 1530.
            params.height = mHeight - clPanel.getHeight() + 30;
            mFlShare.setLayoutParams(params);
        }
    }

    /**
     * Does nothing if the reward view is missing. A non-empty value is rendered with the currency
     * first for "id" or "in" and last otherwise, so "10" with "$" gives "$10" or "10$", and the
     * currency span is enlarged. An empty or null value triggers a config fetch. That fetch calls
     * back with the reward or "-", never empty, so it cannot loop.
     */
    private void initRewardView(String value) {
        if (ObjectUtils.isEmpty(mTvReward)) {
            return;
        }

        if (!TextUtils.isEmpty(value)) {
            // "-" is the failure placeholder; it is displayed but leaves isInitRewardView false,
            // so showQrView retries the fetch.
            if (!"-".equalsIgnoreCase(value)) {
                //奖励数据已加载
                isInitRewardView = true;
            }

            StringBuilder sb = new StringBuilder();
            if ("id".equalsIgnoreCase(mCountryCode) || "in".equalsIgnoreCase(mCountryCode)) {
                sb.append(AppState.inviteRewardCurrency).append(value);
            } else {
                sb.append(value).append(AppState.inviteRewardCurrency);
            }

            SpanUtil.create(sb).newSpan(AppState.inviteRewardCurrency).setTextSize(20).setTypeface(Typeface.DEFAULT).applyTo(mTvReward);
            mTvReward.setHighlightColor(AppContext.get().getResources().getColor(android.R.color.transparent));//点击时去掉原背景色
        } else {
            getInviteFriendConfigure();
        }
    }

    /**
     * Works in two stages: RxHelper builds the ConfigRequest in its background step, then
     * onSuccess issues the service call subscribed on the io scheduler and observed on the Android
     * main thread, so the handlers can update views.
     */
    private void getInviteFriendConfigure() {
        RxHelper.subscribeValue(new RequestCallback<ConfigRequest>() {
            @Override
            public ConfigRequest doInBackground() {
                return new ConfigRequest("invite_friend");
            }

            @Override
            public void onSuccess(ConfigRequest request) {
                ApiClient.getApiClient().createService(ApiService.class).getConfigs(request)
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                        })
                        .subscribe(this::handleResponse, this::handleError);
            }

            // Writes reward and currency into AppState statics, which other code reads, and then
            // refreshes the view. Any exception while reading nested fields falls back to "-".
            // storageTimestamp is in its own try so a failure there does not undo the reward
            // display.
            private void handleResponse(UserInfoResponse response) throws Throwable {
                if (ObjectUtils.isNotEmpty(response) && response.isSuccess()) {
                    try {
                        AppState.inviteReward = response.data.config.reward;
                        AppState.inviteRewardCurrency = response.data.config.currency;
                        //更新视图
                        initRewardView(TextUtils.isEmpty(AppState.inviteReward) ? "-" : AppState.inviteReward);
                    } catch (Exception e) {
                        e.printStackTrace();
                        initRewardView("-");
                    }
                    try {
                        AppState.storageTimestamp = response.data.config.storageTimestamp;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    initRewardView("-");
                }
            }

            // A failed service call also falls back to "-" so the view never stays empty.
            private void handleError(Throwable thr) throws Throwable {
                thr.printStackTrace();
                initRewardView("-");
            }

            @Override
            public void onError(Throwable throwable) {
                // Covers a failure in the first stage, before any request is sent.
                initRewardView("-");
                if (DebugLog.isDebug()) {
                    DebugLog.log("获取基础数据出错--> " + throwable);
                }
            }
        });
    }

    /**
     * Binds the views that the other methods use through fields. The reward is filled last, from
     * AppState.inviteReward or by fetching it when that is empty.
     */
    private void initShareView() {
        mClShare = findViewById(R.id.cl_share);
        mFlShare = findViewById(R.id.fl_share);

        TextView tvName = findViewById(R.id.tv_name);
        ImageView ivIcon = findViewById(R.id.civ_icon);
        mIvQr = findViewById(R.id.iv_qr);
        mIvLoading = findViewById(R.id.iv_loading);
        mTvReward = findViewById(R.id.tv_reward);

        //名字
        tvName.setText(RewardsPrefs.getRewardsPrefs().getString("sp_user_nick_name"));

        //加载圈
        mIvLoading.setImageDrawable(new LoadingSpinner());
        // The drawable is cached so that startLoading and stopLoading can start and stop its
        // animation without reading it back from the view.
        mLoadingDrawable = mIvLoading.getDrawable();

        //头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.common_image)
                .circleCrop();
        // The avatar is loaded with Glide, showing a placeholder while loading and cropped to a
        // circle.
        Glide.with(getContext())
                .load(RewardsPrefs.getRewardsPrefs().getString("sp_user_icon_link"))
                .apply(options)
                .into(ivIcon);

        //初始化奖励信息
        initRewardView(AppState.inviteReward);
    }

    /**
     * Returns this so calls can be chained with setData.
     */
    public SharePopup setClick(ShareItemListener listener) {
        mClick = listener;
        return this;
    }

    /**
     * Only stores the values; the click handlers read them later, so call this before the user
     * interacts. Values already cached in mQrBitmap, mShareBitmap and mShareUri are not cleared
     * here.
     */
    public SharePopup setData(String link,String guideLink, String inviteCode, String title, String content) {
        mLink = link;
        mGuideLink = guideLink;
        mInviteCode = inviteCode;
        mTitle = title;
        mContent = content;
        return this;
    }

    /**
     * Before setData, content and title are empty strings while the link getters return null.
     */
    public String getShareContent() {
        return mContent;
    }

    public String getShareTitle() {
        return mTitle;
    }

    public String getShareLink() {
        return mLink;
    }

    public String getGuideLink() {
        return mGuideLink;
    }

    /**
     * Receives ITEM_FACEBOOK or ITEM_ZALO from the list and ITEM_GUIDE from the guideline row.
     */
    public interface ShareItemListener {
        void onItemClick(String item);
    }

    /**
     * Lets the listener choose between sharing the link (0) and sharing the card image (1).
     */
    public int getShareType() {
        return mShareType;
    }

    /**
     * Shows the spinner and starts its animation only if it is Animatable and not already running;
     * unlike stopLoading it runs on the calling thread.
     */
    private void startLoading() {
        if (mIvLoading == null) {
            return;
        }
        mIvLoading.setVisibility(View.VISIBLE);
        if (mLoadingDrawable == null) {
            return;
        }
        if (mLoadingDrawable instanceof Animatable && !((Animatable) mLoadingDrawable).isRunning()) {
            ((Animatable) mLoadingDrawable).start();
        }
    }

    /**
     * Goes through ThreadUtils.runOnUiThread, so background doInBackground paths can call it too.
     */
    private void stopLoading() {
        ThreadUtils.runOnUiThread(() -> {
            if (mIvLoading == null) {
                return;
            }
            mIvLoading.setVisibility(View.GONE);
            if (mLoadingDrawable == null) {
                return;
            }
            if (mLoadingDrawable instanceof Animatable && ((Animatable) mLoadingDrawable).isRunning()) {
                ((Animatable) mLoadingDrawable).stop();
            }
        });
    }

    /**
     * A cached QR switches to image mode at once. Otherwise the QR is built in the background, and
     * whatever the outcome the card is shown with mShareType set to 1, with an error toast when
     * generation fails. Separately, the reward config is refetched if it has not loaded yet.
     */
    private void showQrView() {
        stopLoading();
        if (mQrBitmap != null) {
            try {
                mShareType = 1;
                //分享图片
                mFlShare.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startLoading();
            RxHelper.subscribeValue(new RequestCallback<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    mQrBitmap = BitmapUtils.createQrCode(mLink);
                    return mQrBitmap != null;
                }

                @Override
                public void onSuccess(Boolean result) {
                    stopLoading();
                    // A null result is not treated as failure; only an explicit false shows the
                    // toast.
                    if (result != null && !result) {
                        ToastHelper.showToastRes(R.string.share_error);
                    }

                    try {
                        mShareType = 1;
                        mIvQr.setImageBitmap(mQrBitmap);
                        //分享图片
                        mFlShare.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Posts to the UI thread because the view updates below must not run on
                    // whatever thread delivers onError.
                    ThreadUtils.runOnUiThread(() -> {
                        stopLoading();
                        ToastHelper.showToastRes(R.string.share_error);

                        try {
                            mShareType = 1;
                            //分享图片
                            mFlShare.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        }

        if (!isInitRewardView) {
            //如果没初始化完成,点击二维码按钮,重新获取数据
            getInviteFriendConfigure();
        }
    }

    /**
     * A cached card bitmap is returned immediately. Without a QR the call toasts and returns,
     * because the card would lack its code. The callback is invoked only on success, so callers
     * must not wait on it after a failure.
     */
    public void getShareImage(ShareBitmapCallback callback) {
        if (mShareBitmap != null) {
            callback.onBitmapReady(mShareBitmap);
            return;
        }

        if (mQrBitmap == null) {
            ToastHelper.showToastRes(R.string.share_image_error);
            return;
        }
        startLoading();
        RxHelper.subscribeValue(new RequestCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // Rendered from mClShare while it shows the QR; stored for reuse by later
                    // calls and by getShareUri.
                    mShareBitmap = BitmapUtils.viewToBitmap(mClShare);
                    return mShareBitmap != null;
                } catch (Exception e) {
                    stopLoading();
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                stopLoading();
                if (result == null || !result) {
                    ToastHelper.showToastRes(R.string.share_image_error);
                } else {
                    callback.onBitmapReady(mShareBitmap);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                stopLoading();
                ToastHelper.showToastRes(R.string.share_image_error);
            }
        });
    }

    /**
     * A cached Uri is returned immediately; otherwise the QR must exist and storage permission is
     * requested before saving. Denied permission only shows a toast, so the callback is never
     * invoked in that case.
     */
    public void getShareUri(ShareUriCallback callback) {
        if (mShareUri != null) {
            callback.onUriReady(mShareUri);
            return;
        }

        if (mQrBitmap == null) {
            ToastHelper.showToastRes(R.string.share_image_error);
            return;
        }
        //需要先获取权限
        PermissionHelper.getInstance().requestStoragePermission(() -> {
            startLoading();
            RxHelper.subscribeValue(new RequestCallback<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    try {
                        // Reuses a card already rendered by getShareImage instead of rendering it
                        // again.
                        if (mShareBitmap == null) {
                            mShareBitmap = BitmapUtils.viewToBitmap(mClShare);
                        }
                        mShareUri = BitmapUtils.saveBitmap(mShareBitmap);
                        return mShareUri != null;
                    } catch (Exception e) {
                        stopLoading();
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void onSuccess(Boolean result) {
                    stopLoading();
                    if (result == null || !result) {
                        ToastHelper.showToastRes(R.string.share_image_error);
                    } else {
                        callback.onUriReady(mShareUri);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    stopLoading();
                    ToastHelper.showToastRes(R.string.share_image_error);
                }
            });
        }, () -> ToastHelper.showToastRes(R.string.file_manager));
    }

    /**
     * Called only with a successfully rendered card bitmap.
     */
    public interface ShareBitmapCallback {
        void onBitmapReady(Bitmap bm);
    }

    /**
     * Called only with a Uri that was successfully saved.
     */
    public interface ShareUriCallback {
        void onUriReady(Uri uri);
    }

    /**
     * Both bitmaps are recycled and nulled, so later checks see null instead of a recycled bitmap;
     * mShareUri is left as is. stopLoading hides the spinner before the drawable reference is
     * dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mQrBitmap != null) {
            if (!mQrBitmap.isRecycled()) {
                mQrBitmap.recycle();
            }
            mQrBitmap = null;
        }

        if (mShareBitmap != null) {
            if (!mShareBitmap.isRecycled()) {
                mShareBitmap.recycle();
            }
            mShareBitmap = null;
        }

        stopLoading();
        if (mLoadingDrawable != null) {
            mLoadingDrawable = null;
        }
    }

    /**
     * Maps each item key to its icon and label in item_share. The checks are independent ifs, so a
     * key that matches none leaves the row as it was.
     */
    public static class ShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ShareAdapter() {
            super(R.layout.item_share);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String data) {
            if (ITEM_FACEBOOK.equalsIgnoreCase(data)) {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_share_facebook);
                holder.setText(R.id.tv_value, R.string.share_facebook);
            }

            if (ITEM_ZALO_FRIEND.equalsIgnoreCase(data)) {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_share_zalo_friend);
                holder.setText(R.id.tv_value, R.string.share_zalo_friend);
            }

            if (ITEM_ZALO.equalsIgnoreCase(data)) {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_share_zalo);
                holder.setText(R.id.tv_value, R.string.share_zalo);
            }

            if (ITEM_MESSENGER.equalsIgnoreCase(data)) {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_share_messenger);
                holder.setText(R.id.tv_value, R.string.share_messenger);
            }

            if (ITEM_TELEGRAM.equalsIgnoreCase(data)) {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_share_telegram);
                holder.setText(R.id.tv_value, R.string.share_telegram);
            }
        }
    }
}

/*
 * Builds a bottom popup that shares the link passed to setData, either as plain text or as a
 * rendered card that holds a QR code, and can save that card to the album. Two tabs switch
 * mShareType between link (0) and image (1). The horizontal channel list either hands the tapped
 * key to an outside listener or sends an ACTION_SEND intent to a fixed package. QR generation,
 * card capture and file saving run through background callbacks that fill the shared mQrBitmap,
 * mShareBitmap and mShareUri, and later steps reuse these instead of rebuilding them.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.utils.BitmapUtils;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.reward.PermissionHelper;
import app.reward.RewardsPrefs;
import app.widget2.LoadingSpinner;
import app.widget2.ToastHelper;

import util.AppContext;
import util.DebugLog;
import util.RequestCallback;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享弹窗-通用
 */
public class ShareNormalPopup extends BasePopupWindow {
    /**
     * Each item key is both adapter data and the value passed to ShareItemClickListener; every
     * comparison against a key ignores case.
     */
    public static final String ITEM_ZALO = "zalo";
    public static final String ITEM_ZALO_FRIEND = "zaloFriend";
    public static final String ITEM_MESSENGER = "messenger";
    public static final String ITEM_TELEGRAM = "telegram";
    public static final String ITEM_FACEBOOK = "facebook";
    /**
     * Copied to the clipboard, sent as EXTRA_TEXT and encoded into the QR code; it stays null
     * until setData.
     */
    private String mLink;
    /**
     * 0 sends the link as text and 1 sends the captured card image; shareThroughSystem ignores any
     * other value.
     */
    private int mShareType;

    private final Activity mActivity;
    /**
     * Cached file Uri of the saved card. Once it is set, getShareUri returns it without capturing
     * again, so later setData or setViewData changes never reach it.
     */
    private Uri mShareUri;
    /**
     * Screen height in pixels, read once at construction and used to size the QR frame.
     */
    private final int mHeight;
    /**
     * Built from mLink by showQrView or saveQrImageToAlbum. getShareUri and getShareImage need it,
     * and onDestroy recycles it.
     */
    private Bitmap mQrBitmap;
    /**
     * Snapshot of the card view mClShare, captured once and shared by getShareUri and
     * getShareImage.
     */
    private Bitmap mShareBitmap;
    private ImageView mIvQr;
    private ConstraintLayout mClShare;
    private FrameLayout mFlShare;
    private String mCountryCode;
    private ShareItemAdapter mShareAdapter;
    private ImageView mIvLoading;
    /**
     * Time of the last accepted channel tap; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;
    /**
     * The same drawable that mIvLoading shows, kept so the start and stop helpers can reach its
     * Animatable interface.
     */
    private Drawable mLoadingDrawable;

    // 其他应用分享
    private TextView mTvAppName;
    private TextView mTvAppDes;
    private TextView mTvAppSlogan;

    private ImageView mIvAppIcon;
    /**
     * Set by setViewData before any view work, so getShareIcon returns it even when the rest of
     * that method fails.
     */
    private String mOtherAppLogo;

    /**
     * The content view must be set before initData, because initData and its helpers look up views
     * with findViewById. The popup opens on the link tab (type 0).
     */
    public ShareNormalPopup(Activity context) {
        super(context);
        mShareType = 0;
        setContentView(createPopupById(R.layout.popup_share_normal));
        mHeight = ScreenUtils.getScreenHeight();
        mActivity = context;
        initPopupAttr();
        initData();
    }

    private void initData() {
        // Read only once, so a later change to the stored code does not affect an open popup. The
        // comparisons put the literal first, so a null code just fails to match.
        mCountryCode = RewardsPrefs.getRewardsPrefs().getString("sp_user_country_code");
        initShareView();
        initHorRecyclerView();

        TextView tvLink = findViewById(R.id.tv_link);
        TextView tvQr = findViewById(R.id.tv_qr);

        // 链接
        tvLink.setOnClickListener(v -> {
            try {
                mShareType = 0;
                tvLink.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_accent_text));
                tvLink.setBackgroundResource(R.drawable.bg_share_tab_selected);
                tvQr.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_gray_text));
                tvQr.setBackgroundResource(R.color.color_tab_bg);
                // INVISIBLE hides the QR frame but keeps its space in the layout.
                mFlShare.setVisibility(View.INVISIBLE);
                // 越南设备加回 Zalo 分享项
                if ("vn".equalsIgnoreCase(mCountryCode) && !mShareAdapter.getData().contains(ITEM_ZALO)) {
                    // Index 2 puts the item back where initHorRecyclerView first placed it, after
                    // ITEM_FACEBOOK and ITEM_ZALO_FRIEND. The contains check stops a second copy
                    // when the link tab is tapped again.
                    mShareAdapter.addData(2, ITEM_ZALO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 二维码
        tvQr.setOnClickListener(v -> {
            try {
                tvQr.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_accent_text));
                tvQr.setBackgroundResource(R.drawable.bg_share_tab_selected);
                tvLink.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_gray_text));
                tvLink.setBackgroundResource(R.color.color_tab_bg);
                // showQrView sets mShareType to 1 only when the frame is shown. While the QR is
                // still being generated the type keeps its old value, so a channel tap in that
                // window still shares the link.
                showQrView();
                // 越南设备二维码模式时，将 Zalo 分享项删除
                if ("vn".equalsIgnoreCase(mCountryCode)) {
                    mShareAdapter.remove(ITEM_ZALO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // 复制
        findViewById(R.id.tv_copy_link).setOnClickListener(v -> CommonUtils.copyToClipboard(mLink));
        // 保存图片到相册
        findViewById(R.id.tv_save).setOnClickListener(v -> PermissionHelper.getInstance().requestStoragePermission(this::saveQrImageToAlbum,
                () -> ToastHelper.showToastRes(R.string.toast_save_permission_unauthorized)));
    }

    /**
     * Builds the horizontal channel list and routes each tap: ITEM_FACEBOOK and ITEM_ZALO go to
     * the outside listener, and the other three go to shareThroughSystem with a fixed package
     * name.
     */
    private void initHorRecyclerView() {
        RecyclerView rvShare = findViewById(R.id.rv_share_ways);
        rvShare.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mShareAdapter = new ShareItemAdapter();
        // Order matters. For country code vn the list is facebook, zaloFriend, zalo, messenger,
        // telegram, and the link tab relies on ITEM_ZALO sitting at index 2.
        List<String> data = new ArrayList<>();
        data.add(ITEM_FACEBOOK);
        if ("vn".equalsIgnoreCase(mCountryCode)) {
            data.add(ITEM_ZALO_FRIEND);
            data.add(ITEM_ZALO);
        }
        data.add(ITEM_MESSENGER);
        data.add(ITEM_TELEGRAM);
        mShareAdapter.setNewInstance(data);
        rvShare.setAdapter(mShareAdapter);
        mShareAdapter.setOnItemClickListener((adapter, view, position) -> {
            // One debounce covers all channels, so a tap on a different channel within the same
            // second is dropped too.
            if (isNotClickable()) {
                return;
            }
            if (ITEM_FACEBOOK.equalsIgnoreCase(mShareAdapter.getItem(position)) ||
                    ITEM_ZALO.equalsIgnoreCase(mShareAdapter.getItem(position))) {
                // With no listener registered, these two keys do nothing.
                if (mClick != null) {
                    mClick.onShareItemClick(mShareAdapter.getItem(position));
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
     * Transparent background, anchored to the bottom; a tap outside or the back key closes the
     * popup.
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
     * 初始化分享二维码
     */
    private void initShareView() {
        mClShare = findViewById(R.id.cl_share);
        mFlShare = findViewById(R.id.fl_qr);
        ImageView ivUserIcon = findViewById(R.id.iv_user_icon);
        mIvQr = findViewById(R.id.iv_qr);
        mIvLoading = findViewById(R.id.iv_loading);
        // The spinner drawable is also stored in mLoadingDrawable so startLoading and stopLoading
        // can drive its animation.
        mIvLoading.setImageDrawable(new LoadingSpinner());
        mLoadingDrawable = mIvLoading.getDrawable();
        // The avatar URL comes from preferences; the placeholder shows while it loads, and the
        // image is cropped to a circle.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_default_avatar)
                .circleCrop();
        Glide.with(getContext())
                .load(RewardsPrefs.getRewardsPrefs().getString("sp_user_icon_link"))
                .apply(requestOptions)
                .into(ivUserIcon);

        // 其他应用分享
        mTvAppName = findViewById(R.id.tv_name);
        mTvAppDes = findViewById(R.id.tv_des);
        mTvAppSlogan = findViewById(R.id.tv_slogan);
        mIvAppIcon = findViewById(R.id.iv_icon);
    }

    // 1 秒内的重复点击不予处理
    private boolean isNotClickable() {
        // Example: last accepted tap at 10000 ms and a new tap at 10600 gives 600, which is not
        // over 1000, so the tap is dropped and mLastClickTime stays 10000. A tap at 11001 gives
        // 1001 and is accepted. Dropped taps never move the window forward.
        if (System.currentTimeMillis() - mLastClickTime > 1000) {
            mLastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    private void startLoading() {
        if (mIvLoading == null) {
            return;
        }
        mIvLoading.setVisibility(View.VISIBLE);
        if (mLoadingDrawable == null) {
            return;
        }
        // Starts the animation only when it is not already running, so repeated calls do not
        // restart it.
        if (mLoadingDrawable instanceof Animatable && !((Animatable)mLoadingDrawable).isRunning()) {
            ((Animatable)mLoadingDrawable).start();
        }
    }

    private void stopLoading() {
        // The view work goes through ThreadUtils.runOnUiThread, so callers on any thread,
        // including the catch blocks inside doInBackground, can use this.
        ThreadUtils.runOnUiThread(() -> {
            if (mIvLoading == null) {
                return;
            }
            mIvLoading.setVisibility(View.GONE);
            if (mLoadingDrawable == null) {
                return;
            }
            if (mLoadingDrawable instanceof Animatable && ((Animatable)mLoadingDrawable).isRunning()) {
                ((Animatable)mLoadingDrawable).stop();
            }
        });
    }
    /**
     * 保存二维码截图到相册
     */
    private void saveQrImageToAlbum() {
        // Stopping and then starting resets the spinner before a new save. The card should contain
        // the QR, so a missing mQrBitmap is generated first.
        stopLoading();
        startLoading();
        if (mQrBitmap != null) {
            saveQrView();
        } else {
            // The main-looper handler brings the result back to the UI thread, where the image
            // view is set and the card is captured.
            final Handler handler = new Handler(Looper.getMainLooper());
            // A one-off single-thread executor; shutdown right after execute still lets the queued
            // task run and then lets the thread end.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try {
                    // 二维码
                    mQrBitmap = BitmapUtils.createQrCode(mLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when generation threw and left mQrBitmap null; the card is then
                // saved without a QR image.
                handler.post(() -> {
                    try {
                        mIvQr.setImageBitmap(mQrBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveQrView();
                });
            });
            executor.shutdown();
        }
    }

    /**
     * 将分享区域截图保存到相册
     */
    private void saveQrView() {
        // Captures mClShare as it is drawn now and writes it as a PNG into an album folder. A
        // non-null result from save2Album counts as success. The capture is a new bitmap, not
        // mShareBitmap.
        RxHelper.subscribeValue(new RequestCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // 二维码保存到相册
                    return ImageUtils.save2Album(BitmapUtils.viewToBitmap(mClShare),
                            "RewardHub_Share", Bitmap.CompressFormat.PNG, true) != null;
                } catch (Exception ex) {
                    // After an exception the spinner stops and a toast shows here, and returning
                    // false also sends onSuccess to its failure branch.
                    stopLoading();
                    ex.printStackTrace();
                    ToastHelper.showToastRes(R.string.toast_save_failed);
                }
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                stopLoading();
                ToastHelper.showToastRes(R.string.toast_save_failed);
            }

            @Override
            public void onSuccess(Boolean result) {
                stopLoading();
                // Both a null and a false result count as failure.
                if (result != null && result) {
                    ToastHelper.showToastRes(R.string.toast_save_success);
                    // 添加统计
                    CommonUtils.trackEvent("taskshare_image_download", 1);
                } else {
                    ToastHelper.showToastRes(R.string.toast_save_failed);
                }
            }
        });
    }

    /**
     * 分享系统方式-图片
     */
    private void shareImage(String packageName) {
        // Builds an image ACTION_SEND for one package. The intent is only started after
        // getShareUri delivers a Uri, which may first need a permission prompt and a file save. If
        // either of these fails, nothing is started.
        Intent shareIntent = new Intent();
        shareIntent.setPackage(packageName);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        getShareUri(uri -> {
                    // In both paths of getShareUri this field equals the uri argument.
                    if (mShareUri != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mShareUri);
                    }
                    // The read grant lets the receiving app open the content Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mActivity.startActivity(shareIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        DebugLog.d("shareWithSystem: " + e.getMessage());
                    }
                }
        );
    }

    /**
     * 分享系统方式-链接
     */
    private void shareLink(String packageName) {
        // Subject and text are added only when they are non-empty, so an empty title sends no
        // subject.
        Intent shareIntent = new Intent();
        shareIntent.setPackage(packageName);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (!TextUtils.isEmpty(mTitle)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        if (!TextUtils.isEmpty(mLink)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, mLink);
        }
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            DebugLog.d("shareWithSystem: " + e.getMessage());
        }
    }

    /**
     * 通过系统分享
     *
     * @param packageName 分享的app包名
     */
    private void shareThroughSystem(String packageName) {
        // If the package is not installed, this calls CommonUtils.openGooglePlay instead and
        // shares nothing. For the three known packages a tracking event is logged before sharing.
        if (!CommonUtils.isPackageInstalled(mActivity, packageName)) {
            CommonUtils.openGooglePlay(mActivity, packageName);
            return;
        }
        if ("com.zing.zalo".equalsIgnoreCase(packageName)) {
            // 添加统计
            CommonUtils.trackEvent("taskshare_zalogroup_click", 1);
        } else if ("com.facebook.orca".equalsIgnoreCase(packageName)) {
            // 添加统计
            CommonUtils.trackEvent("taskshare_messenger_click", 1);
        } else if ("org.telegram.messenger".equalsIgnoreCase(packageName)) {
            // 添加统计
            CommonUtils.trackEvent("taskshare_telegram_click", 1);
        }

        // The tabs set this value: 0 from the link tab, and 1 once showQrView has shown the frame.
        if (mShareType == 0) {
            // 链接
            shareLink(packageName);
        } else if (mShareType == 1) {
            // 图片
            shareImage(packageName);
        }
    }

    /**
     * Shows the QR frame, generating the QR bitmap first if there is none. A generation failure
     * still switches to image mode and shows the frame, with an empty image view and a toast.
     */
    private void showQrView() {
        // Clears any spinner left by an earlier call before a new one may start.
        stopLoading();
        // 若已生成位图，直接展示
        if (mQrBitmap != null) {
            try {
                mShareType = 1;
                mFlShare.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 生成位图
            startLoading();
            RxHelper.subscribeValue(new RequestCallback<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    // Stored in the shared field so that later calls and saveQrImageToAlbum reuse
                    // it.
                    mQrBitmap = BitmapUtils.createQrCode(mLink);
                    return mQrBitmap != null;
                }

                @Override
                public void onError(Throwable throwable) {
                    ThreadUtils.runOnUiThread(() -> {
                        stopLoading();
                        ToastHelper.showToastRes(R.string.toast_generate_qr_failed);
                        try {
                            mShareType = 1;
                            mFlShare.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onSuccess(Boolean result) {
                    stopLoading();
                    // Only an explicit false shows the toast; a null result goes straight to
                    // showing the frame.
                    if (result != null && !result) {
                        ToastHelper.showToastRes(R.string.toast_generate_qr_failed);
                    }
                    try {
                        mShareType = 1;
                        mIvQr.setImageBitmap(mQrBitmap);
                        mFlShare.setVisibility(View.VISIBLE);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Default "" so getShareTitle returns an empty string before setData; setData may still store
     * null.
     */
    private String mTitle = "";
    private String mContent = "";

    public String getShareTitle() {
        return mTitle;
    }

    public String getShareContent() {
        return mContent;
    }

    /**
     * Returns the icon URL from setViewData, or null if that was never called.
     */
    public String getShareIcon() {
        return mOtherAppLogo;
    }

    public int getShareType() {
        return mShareType;
    }

    /**
     * 获取分享的图片 uri
     */
    public void getShareUri(ShareUriCallback callback) {
        // Returns the cached Uri at once. Otherwise it needs mQrBitmap, then storage permission,
        // then a capture of the card (reusing mShareBitmap if present) saved to a file. The
        // callback runs only on success, and every failure path ends in a toast.
        if (mShareUri != null) {
            callback.onUriReady(mShareUri);
            return;
        }
        // Without a QR bitmap the call ends with a toast and the callback never runs.
        if (mQrBitmap == null) {
            ToastHelper.showToastRes(R.string.toast_generate_share_failed);
            return;
        }
        // 将截取的图片保存本地
        PermissionHelper.getInstance().requestStoragePermission(() -> {
            startLoading();
            RxHelper.subscribeValue(new RequestCallback<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    try {
                        // A snapshot already made by getShareImage is reused, so both methods
                        // share one card image.
                        if (mShareBitmap == null) {
                            mShareBitmap = BitmapUtils.viewToBitmap(mClShare);
                        }
                        mShareUri = BitmapUtils.saveBitmap(mShareBitmap);
                        return mShareUri != null;
                    } catch (Exception ex) {
                        stopLoading();
                        ex.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onError(Throwable throwable) {
                    stopLoading();
                    ToastHelper.showToastRes(R.string.toast_generate_share_failed);
                }

                @Override
                public void onSuccess(Boolean result) {
                    stopLoading();
                    if (result != null && result) {
                        callback.onUriReady(mShareUri);
                    } else {
                        // 转图片失败，提示并中止分享
                        ToastHelper.showToastRes(R.string.toast_generate_share_failed);
                    }
                }
            });
        }, () -> {
            // 权限不足，提示并中止分享
            ToastHelper.showToastRes(R.string.toast_share_permission_unauthorized);
        });
    }

    /**
     * 回调绘制好的分享图
     */
    public void getShareImage(ShareBitmapCallback callback) {
        // Works like getShareUri without the permission request or the file: it returns
        // mShareBitmap if present, otherwise captures mClShare in the background. It also needs
        // mQrBitmap first.
        if (mShareBitmap != null) {
            callback.onBitmapReady(mShareBitmap);
            return;
        }
        if (mQrBitmap == null) {
            ToastHelper.showToastRes(R.string.toast_generate_share_failed);
            return;
        }

        startLoading();
        RxHelper.subscribeValue(new RequestCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    mShareBitmap = BitmapUtils.viewToBitmap(mClShare);
                    return mShareBitmap != null;
                } catch (Exception ex) {
                    stopLoading();
                    ex.printStackTrace();
                }
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                stopLoading();
                ToastHelper.showToastRes(R.string.toast_generate_share_failed);
            }

            @Override
            public void onSuccess(Boolean result) {
                stopLoading();
                if (result != null && result) {
                    callback.onBitmapReady(mShareBitmap);
                } else {
                    // 转图片失败，提示并中止分享
                    ToastHelper.showToastRes(R.string.toast_generate_share_failed);
                }
            }
        });
    }

    public String getShareLink() {
        return mLink;
    }

    @Override
    public void onDestroy() {
        // The recycled bitmaps are set to null so the null checks in the share methods treat them
        // as absent; mShareUri is kept.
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
        // Hides the spinner through the UI-thread path.
        stopLoading();
        if (mLoadingDrawable != null) {
            mLoadingDrawable = null;
        }
    }

    @Override
    public void onWindowFocusChanged(View popupRootView, boolean hasFocus) {
        super.onWindowFocusChanged(popupRootView, hasFocus);
        if (hasFocus) {
            // Each time focus is gained, the QR frame height is set to the screen height minus the
            // root height plus 30 px. For example, a 2400 px screen and a 1500 px root give 930
            // px.
            ConstraintLayout layout = findViewById(R.id.cl_root);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mFlShare.getLayoutParams();
            // With no params yet, new ones are made with full width; their WRAP_CONTENT height is
            // replaced right after.
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            // 二维码区域高度：屏幕高度减去非二维码部分高度，再加 30
            params.height = mHeight - layout.getHeight() + 30;
            mFlShare.setLayoutParams(params);
        }
    }

    /**
     * Registers the receiver for ITEM_FACEBOOK and ITEM_ZALO taps and returns this for chaining.
     */
    public ShareNormalPopup setClick(ShareItemClickListener clickListener) {
        this.mClick = clickListener;
        return this;
    }

    /**
     * Stores the link, title and content without clearing any cached QR, card bitmap or Uri.
     * Content is only read back through getShareContent.
     */
    public ShareNormalPopup setData(String link, String title, String content) {
        this.mLink = link;
        this.mTitle = title;
        this.mContent = content;
        return this;
    }

    /**
     * Fills the card with name, description, slogan and icon (center-cropped, 15 dp rounded
     * corners) and sets its background colour.
     */
    public ShareNormalPopup setViewData(String name, String des, String slogan, String icon, String bgColor) {
        mOtherAppLogo = icon;
        try {
            mTvAppName.setText(name);
            mTvAppDes.setText(des);
            mTvAppSlogan.setText(slogan);
            Glide.with(getContext()).load(icon)
                    .placeholder(R.mipmap.ic_default_app_icon)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(15f))))
                    .into(mIvAppIcon);
            // parseColor throws on a null or malformed string. The catch keeps the texts and icon
            // already set and leaves the background unchanged.
            mClShare.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Stays null until setClick is called.
     */
    private ShareItemClickListener mClick;

    /**
     * Receives the raw item key of the tapped channel.
     */
    public interface ShareItemClickListener {
        void onShareItemClick(String item);
    }

    /**
     * 水平分享渠道列表适配器
     */
    public static class ShareItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Every row inflates item_popup_share.
         */
        public ShareItemAdapter() {
            super(R.layout.item_popup_share);
        }

        /**
         * Each known key sets its icon and label. An unknown key sets nothing, so a reused holder
         * would keep showing its previous content.
         */
        @Override
        public void convert(@NonNull BaseViewHolder holder, String item) {
            // 设置平台图标和名称
            if (ITEM_FACEBOOK.equalsIgnoreCase(item)) {
                holder.setImageResource(R.id.iv_share_way, R.mipmap.ic_share_facebook)
                        .setText(R.id.tv_share_way, R.string.text_share_facebook);
            }
            if (ITEM_ZALO_FRIEND.equalsIgnoreCase(item)) {
                holder.setImageResource(R.id.iv_share_way, R.mipmap.ic_share_zalo_friend)
                        .setText(R.id.tv_share_way, R.string.text_share_zalo_group);
            }
            if (ITEM_ZALO.equalsIgnoreCase(item)) {
                holder.setImageResource(R.id.iv_share_way, R.mipmap.ic_share_zalo)
                        .setText(R.id.tv_share_way, R.string.text_share_zalo);
            }
            if (ITEM_MESSENGER.equalsIgnoreCase(item)) {
                holder.setImageResource(R.id.iv_share_way, R.mipmap.ic_share_messenger)
                        .setText(R.id.tv_share_way, R.string.text_share_messenger);
            }
            if (ITEM_TELEGRAM.equalsIgnoreCase(item)) {
                holder.setImageResource(R.id.iv_share_way, R.mipmap.ic_share_telegram)
                        .setText(R.id.tv_share_way, R.string.text_share_telegram);
            }
        }
    }

    /**
     * Receives the card's file Uri, either from the cache or after a successful save.
     */
    public interface ShareUriCallback {
        void onUriReady(Uri uri);
    }

    /**
     * Receives the shared card snapshot, either from the cache or after a successful capture.
     */
    public interface ShareBitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

}

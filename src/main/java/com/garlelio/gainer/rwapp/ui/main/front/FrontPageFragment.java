/*
 * Drives the main front page: a pull-to-refresh list of offers whose first header holds a
 * colour-animated banner carousel, a culture shortcut grid and a scrolling withdrawal
 * announcement. Requests go through the view model, which answers through onResponseSuccess and
 * onResponseFailure keyed by type 0 (offer list), 1 (banners and cultures) and 2 (announcements).
 * Pull-to-refresh is disabled while a load is out and re-enabled by finishRefresh once the offer
 * list answers, which also restarts the banner and announcement that a pull paused. The
 * accumulated scroll distance, compared with a threshold derived from the banner height and the
 * first-run guide, switches the title bar between the banner colour and a white style. Taps on
 * banners, cultures and offers open web pages, tabs or the offer wall, most of them behind a login
 * check.
 */
package com.garlelio.gainer.rwapp.ui.main.front;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.app.BaseNetFragment;
import com.garlelio.gainer.rwapp.databinding.FragmentMainFrontPageBinding;
import com.garlelio.gainer.rwapp.ui.login.LoginActivity;
import com.garlelio.gainer.rwapp.ui.shareget.ShareGetActivity;
import com.garlelio.gainer.rwapp.ui.web.WebActivity;
import com.garlelio.gainer.rwapp.ui.web.WebShareActivity;
import com.garlelio.gainer.rwapp.ui.web.wheel.WebWheelActivity;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.AnnouncementView;
import com.garlelio.gainer.rwapp.view.guide.GuideBuilder;
import com.garlelio.gainer.rwapp.view.guide.GuideHelper;
import com.safedk.android.utils.Logger;
import com.garlelio.gainer.rwapp.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fenreria.AdSdk;
import response.BannerEntryResponse;
import response.OfferListResponse;
import response.AnnouncementResponse;
import util.AppContext;
import util.DebugLog;
import util.DelayedAction;
import event.AccountUpdateEvent;
import event.ChooseTabIndexEvent;
import event.GuideFinishedEvent;
import event.MainLoadEvent;
import event.ShowGuideEvent;
import event.UserAccountEvent;
import guide.GuideComponent;
import app.widget2.LoadingSpinner;
import network.ResponseCallback;
import web.OfferWallManager;
import app.reward.AppState;
import app.reward.RewardsPrefs;

public class FrontPageFragment extends BaseNetFragment<FragmentMainFrontPageBinding, FrontPageViewModel>
        implements ResponseCallback {
    /**
     * Shared by the animator's update listener to blend mStartColor into mEndColor on each frame.
     */
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private ValueAnimator mValueAnimator;
    /**
     * Colour the banner fade starts from; after each run it holds the last shown colour as
     * #AARRGGBB, so the next change continues from wherever the previous one stopped.
     */
    private String mStartColor = "#6F93F5";
    /**
     * Target colour taken from the settled banner item; the title bar also returns to it when the
     * list scrolls back above the threshold.
     */
    private String mEndColor = "#6F93F5";
    /**
     * Last colour the animator produced, copied into mStartColor when an animation ends.
     */
    private int mShownColor;
    private Banner<BannerEntryResponse.BannerItem, FrontBannerAdapter> mBanner;
    private ImageView mBannerBg;
    private AnnouncementView mAnnouncement;
    private RecyclerView mRvCulture;
    private FrontCultureAdapter mFrontCultureAdapter;
    /**
     * Kept as a field so onDestroy can remove it from the list.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Holds the banner, its background, the announcement and the culture grid; added as header 0
     * of the offer adapter.
     */
    private View mHeaderView;
    /**
     * Inserted as header 1 when the offer list is empty or fails, and removed again when offers
     * arrive.
     */
    private View mEmptyView;
    private ImageView mIvErrorLoading;
    private TextView mTvError;
    private ImageView mIvError;

    /**
     * Set only for the first load, so the load time is reported once, on the first reply that
     * carries offers.
     */
    private boolean isReportShow;
    private FrontPageAdapter mAdapter;
    //首次进入滑动的效果
    private int mBaseScrollY, mBaseNScrollY, mTotalScrollY;
    //是否已经滑动
    private boolean isMove, isVisibleSet, isGoneSet;
    //轮询展示悬浮球，最大重试次数
    private int mRetryAttempt = 0;
    //显示首页新用户引导，最大重试次数
    private int mRetryGuideAttempt = 0;
    private int mRefreshFinish = 0;
    /**
     * Set by the empty-view retry so finishRefresh treats the next offer-list reply as a retry
     * result instead of a pull-refresh end.
     */
    private boolean isListRefresh = false;

    /**
     * Runs when the offer-list reply arrives. A retry from the empty view re-enables pulling,
     * hides the spinner, shows the error image and text on failure and stops the spinner drawable;
     * any other load resumes the banner loop, banner swiping and announcement scrolling that the
     * pull listener paused.
     */
    private void finishRefresh(boolean isSuccess) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("isListRefresh: " + isListRefresh + ", mRefreshFinish: " + mRefreshFinish);
        }
        if (isListRefresh) {
            mBinding.refreshLayout.setEnableRefresh(true);
            mBinding.refreshLayout.finishRefresh();
            isListRefresh = false;
            // Any exception from the empty-view updates is printed; the retry flag is already
            // cleared, so the next reply takes the normal path.
            try {
                mIvErrorLoading.setVisibility(View.GONE);
                if (!isSuccess) {
                    mIvError.setVisibility(View.VISIBLE);
                    mTvError.setVisibility(View.VISIBLE);
                }
                // A running spinner is stopped explicitly, since hiding the view alone leaves the
                // drawable animating.
                Drawable drawable = mIvErrorLoading.getDrawable();
                if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
                    ((Animatable) drawable).stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Normal path: undoes exactly what the pull-refresh listener in initRefreshLayout switched
        // off.
        if (mBanner != null) {
            mBanner.isAutoLoop(true);
            mBanner.start();
            mBanner.setUserInputEnabled(true);
        }
        if (mAnnouncement != null) {
            mAnnouncement.resumeScrolling();
        }
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_front_page;
    }

    @Override
    public int getVariableId() {
        // data binding variable id
        return BR.viewModel;
    }

    /**
     * Order matters: header views must exist before initRecyclerView adds mHeaderView to the
     * adapter, and the listener is bound to the view model before the first request so its replies
     * reach this fragment.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        displayLoadingLayout();
        //初始化状态栏
        mBinding.inTitle.clTitle.setBackgroundColor(AppContext.get().getResources().getColor(R.color.reward_rule_text_color));
        mBinding.inTitle.tvName.setText(getString(R.string.app_name));
        mBinding.inTitle.ivGoWithdraw.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.white1)));
        initHeaderView();
        initRefreshLayout();
        initRecyclerView();
        mViewModel.bindListener(this);
        // isFirst true marks this as the first load, so the load time is reported and passed to
        // the offer-wall request.
        getFrontPageData(true);
        // Starts the delayed configuration check that may show the floating ad.
        showInteractiveAd();
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        // Tapping the balance area opens the task-centre web page, but only when clicks are
        // allowed and a user token exists.
        mBinding.inTitle.llValue.setOnClickListener(view -> {
            if (isNotClickable()) {
                return;
            }
            if (isMustLogin()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("extra_web_page_link", "https://static-task.app.example");
            intent.putExtra("extra_web_page_title", AppContext.get().getString(R.string.task_center));
            intent.putExtra("extra_web_page_sub_title", AppContext.get().getString(R.string.earning_xu));
            lazyLaunchActivity(intent, WebActivity.class);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnnouncement != null) {
            mAnnouncement.releaseResources();
        }
        if (mRvCulture != null) {
            mRvCulture.setAdapter(null);
        }
        if (mOnScrollListener != null) {
            mBinding.recyclerView.removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
        }
        mBinding.interactive.setVisibility(View.GONE);
    }

    @Override
    public void onResponseSuccess(int type, Object object) {
        displayMainLayout();
        if (type == 0) {
            finishRefresh(true);
            OfferListResponse rsp = (OfferListResponse) object;
            if (ObjectUtils.isNotEmpty(rsp) && ObjectUtils.isNotEmpty(rsp.data)) {
                // Drops the empty or error header before filling the list so it does not sit above
                // real offers.
                mAdapter.removeHeaderView(mEmptyView);
                mAdapter.setNewInstance(rsp.data);
                // Posted so the guide measures item views only after the list has laid out the new
                // data.
                mBinding.recyclerView.post(() -> showGuideView());
                if (isReportShow) {
                    mViewModel.reportLoadTime(System.currentTimeMillis());
                    isReportShow = false;
                }
            } else {
                // No offers means nothing to point the guide at, so the guide is reported finished
                // and the empty header is shown.
                mAdapter.setList(null);
                EventBus.getDefault().post(new GuideFinishedEvent());
                showAdapterEmpty();
            }
        }
        if (type == 1) {
            BannerEntryResponse bean = (BannerEntryResponse) object;
            // A missing body ends handling; banners and cultures are each applied only when
            // non-empty, so an empty part keeps what was shown before.
            if (!ObjectUtils.isNotEmpty(bean)) return;
            if (ObjectUtils.isNotEmpty(bean.data.banners)) {
                if (mBanner != null) {
                    mBanner.setDatas(bean.data.banners);
                }
                // 更新当前 item 背景色
                if (bean.data.banners.size() == 1) {
                    // For a lone banner the colour is applied directly; with two or more,
                    // onPageScrolled sets it once a page settles.
                    mEndColor = bean.data.banners.get(0).color;
                    updateBannerBackground();
                }
            }
            if (ObjectUtils.isNotEmpty(bean.data.cultures)) {
                // One grid row: the column count equals the number of culture items, e.g. four
                // items give four columns.
                if (mRvCulture != null)
                    mRvCulture.setLayoutManager(new GridLayoutManager(getContext(), bean.data.cultures.size()));
                if (mFrontCultureAdapter == null)
                    mFrontCultureAdapter = new FrontCultureAdapter();
                mFrontCultureAdapter.setNewInstance(bean.data.cultures);
            }
        }
        if (type == 2) {
            AnnouncementResponse rsp = (AnnouncementResponse) object;
            try {
                if (ObjectUtils.isNotEmpty(rsp)) {
                    // Keyed by the formatted line, so two records with the same name and amount
                    // collapse into one entry; the value is the icon.
                    ArrayMap<String, String> itemData = new ArrayMap<>();
                    for (AnnouncementResponse.Record item : rsp.data) {
                        itemData.put(getString(R.string.item_text_who_withdraw, item.user.name, item.amount), item.icon);
                    }
                    mAnnouncement.setAnnouncementData(itemData);
                    mAnnouncement.setVisibility(View.VISIBLE);
                    //下拉刷新中先停止提现公告滚动
                    if (mBinding.refreshLayout.isRefreshing()) mAnnouncement.stopScrolling();
                } else {
                    // With no records the announcement is hidden and its scrolling stopped.
                    mAnnouncement.setVisibility(View.GONE);
                    mAnnouncement.stopScrolling();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponseFailure(int type, Object object) {
        displayMainLayout();
        if (type == 0) {
            finishRefresh(false);
            mAdapter.setList(null);
            EventBus.getDefault().post(new GuideFinishedEvent());
            showAdapterEmpty();
        }
    }

    @Override
    public void onRefresh() {
        getFrontPageData(false);

        RxHelper.runSilently(new DelayedAction() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AccountUpdateEvent());
            }
        });
    }

    /**
     * Starts a load: pulling stays disabled until finishRefresh handles the offer-list reply, and
     * the retry flag is cleared so that reply takes the normal path.
     */
    private void getFrontPageData(boolean isFirst) {
        mRefreshFinish = 0;
        isListRefresh = false;

        mBinding.refreshLayout.setEnableRefresh(false);
        isReportShow = isFirst;
        //请求首页数据
        mViewModel.getFrontPageData();
        // The empty-view retry in showAdapterEmpty repeats only this second request.
        mViewModel.getOfferWallBeforeStart(isFirst);
    }

    @SuppressLint("InflateParams")
    private void initHeaderView() {
        // Inflated without a parent so it can be handed to the adapter as a header.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_main_in_front_banner, null);
        mBanner = mHeaderView.findViewById(R.id.banner);
        mBannerBg = mHeaderView.findViewById(R.id.tv_background);
        mAnnouncement = mHeaderView.findViewById(R.id.announcementView);
        mRvCulture = mHeaderView.findViewById(R.id.rv_culture);
        initBannerView();
        initHorRecyclerView();
        // Looked up once here; showAdapterEmpty and finishRefresh toggle these three views.
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view_in_main, null);
        mIvError = mEmptyView.findViewById(R.id.iv_Error);
        mIvErrorLoading = mEmptyView.findViewById(R.id.iv_Error_loading);
        mTvError = mEmptyView.findViewById(R.id.tv_Error);
        // Defaults until the banner background is measured. After layout the threshold becomes its
        // height plus SizeUtils.dp2px(20).
        mBaseNScrollY = SizeUtils.dp2px(200);
        mBaseScrollY = SizeUtils.dp2px(200);//title区域的透明度变换距离
        mBannerBg.post(() -> {
            mBaseScrollY = mBannerBg.getHeight() + SizeUtils.dp2px(20);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBannerView() {
        if (null == mBanner) return;
        // 禁用banner内部RecyclerView的嵌套滚动
        try {
            // ViewPager2 keeps its pages in an internal RecyclerView as first child; if the lookup
            // fails the error is printed and the banner keeps its default scrolling.
            View child = mBanner.getViewPager2().getChildAt(0);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).setNestedScrollingEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts empty; onResponseSuccess fills it through setDatas.
        FrontBannerAdapter mBannerAdapter = new FrontBannerAdapter(null);

        mBanner.setAdapter(mBannerAdapter)
                .setIndicator(new RectangleIndicator(getContext()))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(18f))
                .setIndicatorHeight(BannerUtils.dp2px(4f))
                .setIndicatorSpace(BannerUtils.dp2px(5f))
                .setIndicatorRadius(BannerUtils.dp2px(2f))
                .setBannerGalleryEffect(0, 0, 1f)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // 页面停稳时更新背景色
                        if (positionOffset > 0) {
                            return;
                        }
                        // Reads the settled item's colour from the banner adapter and fades the
                        // background from the current colour to it.
                        mEndColor = ((BannerEntryResponse.BannerItem) mBanner.getAdapter().getData(position)).color;
                        updateBannerBackground();
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                }).setOnBannerListener((data, position) -> {
                    // Each type is tested on its own. "outside" and "task_inner" act before the
                    // login check, and that check runs for every type, so without a token the
                    // login screen opens after them too.
                    if (isNotClickable()) return;
                    BannerEntryResponse.BannerItem bannerBean = (BannerEntryResponse.BannerItem) data;
                    if (TextUtils.equals("outside", bannerBean.type)) {
                        CommonUtils.openBrowser(bannerBean.link);
                    }
                    if (TextUtils.equals("task_inner", bannerBean.type)) {
                        // Switches the main screen to tab index 2.
                        EventBus.getDefault().post(new ChooseTabIndexEvent(2));
                    }
                    if (isMustLogin()) {
                        return;
                    }
                    if (TextUtils.equals("inner", bannerBean.type)) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_web_page_link", bannerBean.link);
                        intent.putExtra("extra_web_page_title", bannerBean.title);
                        lazyLaunchActivity(intent, WebActivity.class);
                    }
                    if (TextUtils.equals("task", bannerBean.type)) {
                        String redirect = RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url");
                        // Without a stored link or before this process has loaded it, a "task"
                        // banner does nothing.
                        if (!TextUtils.isEmpty(redirect) && AppState.offerWallLinkLoaded) {
                            OfferWallManager.getInstance().setLink(redirect);
                            OfferWallManager.getInstance().setTitle(getString(R.string.cash_task_title));
                            Map<String, String> options = new HashMap<>();
                            // For a task banner its link field is sent as the modal id, and the
                            // source is marked as the tab.
                            options.put("showmodalid", bannerBean.link);
                            options.put("from", "xu_tab");
                            startActivitySafely(this, OfferWallManager.getInstance().createIntent(getActivity(), options));
                        }
                    }
                    if (TextUtils.equals("inner_invite", bannerBean.type)) {
                        Intent intent = new Intent();
                        // The invite page uses a fixed link; the banner's own link is not read for
                        // this type.
                        intent.putExtra("extra_web_page_link", "https://share.app.example/invite");
                        lazyLaunchActivity(intent, WebShareActivity.class);
                    }
                });
    }

    /**
     * First step of the first-run guide: skipped once sp_show_guide is set, and reported finished
     * when the adapter has fewer than four items. It records the y of item 1's click area, scrolls
     * to position 4 and after 500 ms hands that y to showGuideView(int).
     */
    private void showGuideView() {
        if (RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
            return;
        }
        if (ObjectUtils.isEmpty(mAdapter) || mAdapter.getItemCount() < 4) {
            EventBus.getDefault().post(new GuideFinishedEvent());
            return;
        }
        View targetView = mAdapter.getViewByPosition(1, R.id.ll_click_main);
        if (targetView == null) {
            // Item not bound yet: the second step runs with top 0, so the distance there, 0 minus
            // the later y, is zero or less whenever that y is not negative, and falls back to
            // dp2px(200).
            mBinding.recyclerView.postDelayed(() -> showGuideView(0), 500);
            return;
        }
        int y = 0;
        try {
            // If measuring fails, y stays 0 and the same fallback applies later.
            y = (int) targetView.getY();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //数据加载完成
        mBinding.recyclerView.scrollToPosition(4);
        int top = y;
        mBinding.recyclerView.postDelayed(() -> showGuideView(top), 500);
    }

    /**
     * Re-fetches the target after the scroll; a missing view gets one retry after 500 ms, and a
     * second miss resets the counter and returns. Then it derives the title threshold and shows
     * the guide 200 ms later.
     */
    private void showGuideView(int top) {
        View view = mAdapter.getViewByPosition(1, R.id.ll_click_main);
        if (ObjectUtils.isEmpty(view)) {//一直无法获取到view则走销毁逻辑
            if (mRetryGuideAttempt < 1) {
                mRetryGuideAttempt++;
                mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(500, new DelayedAction() {
                    @Override
                    public void run() {
                        showGuideView(top);
                    }
                }));
                return;
            }
        }
        mRetryGuideAttempt = 0;
        if (view == null) return;
        try {
            // Distance the guide scroll moved the target: the y measured before
            // scrollToPosition(4) minus its y afterwards, e.g. 600 - 200 = 400. A non-positive or
            // failed measurement falls back to SizeUtils.dp2px(200).
            mBaseNScrollY = top - (int) view.getY();
            if (mBaseNScrollY <= 0) {
                mBaseNScrollY = SizeUtils.dp2px(200);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mBaseNScrollY = SizeUtils.dp2px(200);
        }
        // The title threshold is lowered by that distance, e.g. 540 - 400 = 140. A result of zero
        // or less falls back to SizeUtils.dp2px(200).
        mBaseScrollY = mBaseScrollY - mBaseNScrollY;
        if (mBaseScrollY <= 0) {
            mBaseScrollY = SizeUtils.dp2px(200);
        }
        mRetryGuideAttempt = 0;
        //延时200ms后显示引导
        mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(200, new DelayedAction() {
            @Override
            public void run() {
                // isShow comes from the base class; if the page is not visible by then, the guide
                // is skipped and reported finished so listeners are not left waiting.
                if (!isShow) {
                    EventBus.getDefault().post(new GuideFinishedEvent());
                    return;
                }
                GuideComponent guidePage = new GuideComponent();
                // Dims the screen at alpha 150 and cuts out the target with 8dp corners and 4, 6
                // and 8dp padding; outside touches are ignored and it does not dismiss itself, and
                // the component receives the helper below.
                GuideHelper guideHelper = new GuideBuilder()
                        .setTargetView(view)
                        .setAlpha(150)
                        .setHighTargetCorner(SizeUtils.dp2px(8))
                        .setHighTargetPaddingLeft(SizeUtils.dp2px(4))
                        .setHighTargetPaddingRight(SizeUtils.dp2px(4))
                        .setOverlayTarget(true)
                        .setHighTargetPaddingTop(SizeUtils.dp2px(6))
                        .setHighTargetPaddingBottom(SizeUtils.dp2px(8))
                        .setOutsideTouchable(false)
                        .setAutoDismiss(false)
                        .setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
                            @Override
                            public void onShown() {

                            }

                            @Override
                            public void onDismiss() {
                                // If the flag was set meanwhile nothing follows; otherwise the
                                // guide continues on tab 3.
                                if (RewardsPrefs.getRewardsPrefs().getBoolean("sp_show_guide")) {
                                    return;
                                }
                                EventBus.getDefault().post(new ChooseTabIndexEvent(3));
                                EventBus.getDefault().post(new ShowGuideEvent());
                            }
                        }).addComponent(guidePage).createGuide();
                guidePage.setGuide(guideHelper);
                guideHelper.show(getActivity());
            }
        }));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        @SuppressLint("WrongConstant")
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FrontPageAdapter();
        // Banner header goes first, at index 0; the empty view is later placed at index 1 below
        // it.
        mAdapter.addHeaderView(mHeaderView, 0);
        mBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isNotClickable()) return;
            if (isMustLogin()) return;
            // Needs a stored offer-wall link that this process has loaded; otherwise the tap does
            // nothing, and the click is tracked only when the wall is opened.
            String redirect = RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url");
            if (!TextUtils.isEmpty(redirect) && AppState.offerWallLinkLoaded) {
                OfferWallManager.getInstance().setLink(redirect);
                OfferWallManager.getInstance().setTitle(getString(R.string.cash_task_title));
                OfferListResponse.Offer data = (OfferListResponse.Offer) adapter.getData().get(position);
                Map<String, String> options = new HashMap<>();
                options.put("showmodalid", String.valueOf(data.id));
                options.put("from", "xu_tab");
                startActivitySafely(this, OfferWallManager.getInstance().createIntent(getActivity(), options));
                CommonUtils.trackEvent("offer_click", 1);
            }
        });
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of vertical deltas; e.g. scrolls of +300 and +300 give 600, past a
                // 540 threshold, and a later -200 brings it back to 400, below it.
                mTotalScrollY += dy;
                if (mTotalScrollY > mBaseScrollY) {
                    isMove = true;
                    // The two flags latch, so the colours are set once per threshold crossing
                    // instead of on every scroll event.
                    if (isVisibleSet) {
                        return;
                    }
                    isVisibleSet = true;
                    isGoneSet = false;
                    mBinding.inTitle.clTitle.setBackgroundColor(getResources().getColor(R.color.white1));
                    mBinding.inTitle.tvName.setTextColor(getResources().getColor(R.color.black1));
                    mBinding.inTitle.tvCoin.setTextColor(getResources().getColor(R.color.black1));
                    mBinding.inTitle.tvMoney.setTextColor(getResources().getColor(R.color.black1));
                    mBinding.inTitle.ivGoWithdraw.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.black1)));
                } else {
                    // isMove false lets the banner animator paint the title bar again.
                    isMove = false;
                    if (isGoneSet) {
                        return;
                    }
                    isGoneSet = true;
                    isVisibleSet = false;
                    // The title returns to the banner's target colour, not an in-between animated
                    // colour.
                    if (!TextUtils.isEmpty(mEndColor)) {
                        mBinding.inTitle.clTitle.setBackgroundColor(Color.parseColor(mEndColor));
                    }
                    mBinding.inTitle.tvName.setTextColor(getResources().getColor(R.color.white1));
                    mBinding.inTitle.tvCoin.setTextColor(getResources().getColor(R.color.white1));
                    mBinding.inTitle.tvMoney.setTextColor(getResources().getColor(R.color.white1));
                    mBinding.inTitle.ivGoWithdraw.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.get(), R.color.white1)));
                }
            }
        };
        mBinding.recyclerView.addOnScrollListener(mOnScrollListener);
    }

    private void initHorRecyclerView() {
        // Without the grid in the header layout no adapter is attached and culture taps are never
        // wired.
        if (mRvCulture == null) return;
        mFrontCultureAdapter = new FrontCultureAdapter();
        mRvCulture.setAdapter(mFrontCultureAdapter);
        mFrontCultureAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isNotClickable()) return;
            BannerEntryResponse.CultureItem item = ((BannerEntryResponse.CultureItem) adapter.getData().get(position));
            // Each type is compared case-insensitively; "inner_game" and "outside" need no login,
            // the others check it first.
            if ("spin_game".equalsIgnoreCase(item.type)) {
                if (isMustLogin()) return;
                //start game for spin
                lazyLaunchActivity(WebWheelActivity.class);
            }
            if ("inner_game".equalsIgnoreCase(item.type)) {
                EventBus.getDefault().post(new ChooseTabIndexEvent(1));
            }
            if ("koc_offer".equalsIgnoreCase(item.type)) {
                if (isMustLogin()) {
                    return;
                }
                //start share page for koc
                lazyLaunchActivity(ShareGetActivity.class);
            }
            if ("tapjoy_game".equalsIgnoreCase(item.type)) {
                if (isMustLogin()) return;
                //start tapjoy page
                EventBus.getDefault().post(new MainLoadEvent(2));
            }
            if ("outside".equalsIgnoreCase(item.type)) {
                CommonUtils.openBrowser(item.link);
            }
            if ("inner".equalsIgnoreCase(item.type)) {
                if (isMustLogin()) return;
                Intent intent = new Intent();
                intent.putExtra("extra_web_page_link", item.link);
                intent.putExtra("extra_web_page_title", item.title);
                lazyLaunchActivity(intent, WebActivity.class);
            }
        });

    }

    /**
     * Load-more is off; only pulling down reloads. The listener pauses the banner loop, banner
     * swiping and the announcement before requesting, and finishRefresh or onStop resumes them.
     */
    private void initRefreshLayout() {
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 停止自动滚动，锁定轮播图
            if (mBanner != null) {
                mBanner.stop();
                mBanner.isAutoLoop(false);
                mBanner.setUserInputEnabled(false);
            }
            if (mAnnouncement != null) {
                mAnnouncement.stopScrolling();
            }
            getFrontPageData(false);

            RxHelper.runSilently(new DelayedAction() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AccountUpdateEvent());
                }
            });
        });
    }

    /**
     * An empty stored user token counts as logged out: the login page opens with its skip option
     * hidden and true is returned so callers stop.
     */
    private boolean isMustLogin() {
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            Intent intent = new Intent();
            intent.putExtra("extra_show_login_skip", false);
            lazyLaunchActivity(intent, LoginActivity.class);
            return true;
        }
        return false;
    }

    /**
     * Shows the error image and text inside mEmptyView, hides the spinner, and places the view as
     * header 1, below the banner header.
     */
    private void showAdapterEmpty() {
        try {
            mIvError.setImageResource(R.drawable.ic_erroe_nap);
            mIvError.setVisibility(View.VISIBLE);
            mTvError.setVisibility(View.VISIBLE);
            mIvErrorLoading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.setHeaderView(mEmptyView, 1);
        if (null == mIvError) return;
        // Retry tap: the refresh indicator is closed and pulling disabled so the retry and a pull
        // cannot overlap; the spinner replaces the error views until finishRefresh.
        mIvError.setOnClickListener((v) -> {
            isListRefresh = true;
            try {
                mBinding.refreshLayout.finishRefresh();
                mBinding.refreshLayout.setEnableRefresh(false);
                // Only the offer-wall request is repeated; banners and announcements are not
                // reloaded.
                mViewModel.getOfferWallBeforeStart(false);
                mIvError.setVisibility(View.GONE);
                mTvError.setVisibility(View.GONE);
                mIvErrorLoading.setVisibility(View.VISIBLE);
                // A fresh spinner drawable is set on each tap and started below if it is not
                // already running.
                mIvErrorLoading.setImageDrawable(new LoadingSpinner());

                Drawable drawable = mIvErrorLoading.getDrawable();
                if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
                    ((Animatable) drawable).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountEvent(UserAccountEvent event) {
        if (ObjectUtils.isEmpty(event)) return;
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvCoin)) {
            mBinding.inTitle.tvCoin.setText(event.coin);
        }
        if (ObjectUtils.isNotEmpty(mBinding.inTitle.tvMoney)) {
            // Money is shown as approximate, e.g. "≈ 1.25".
            mBinding.inTitle.tvMoney.setText(String.format("\u2248 %s", event.money));
        }
    }


    /**
     * Waits 3000 ms, then asks the view model for the user configuration; the delayed task is tied
     * to the view model's disposables.
     */
    private void showInteractiveAd() {
        mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(3000, new DelayedAction() {
            @Override
            public void run() {
                mViewModel.getUserConfigure(aBoolean -> {
                    handleConfigure(aBoolean);
                });
            }

            private void handleConfigure(Boolean aBoolean) throws Throwable {
                // Only an explicit false shows the floating ad; null or true leaves it hidden.
                if (aBoolean != null && !aBoolean) {
                    showInteractive();
                }
            }
        }));
    }

    //广告已就绪则显示悬浮球，否则轮询
    private void showInteractive() {
        if (AdSdk.isInitialized()) {
            mBinding.interactive.setVisibility(View.VISIBLE);
            mBinding.interactive.setRandomIconMode(true);
            // Random icon mode and the ad load are applied the same way as in the polling path
            // below.
            mBinding.interactive.loadAd(true, "2529");
        } else {
            showInteractiveAdView();
        }
    }

    //轮训展示悬浮球
    private void showInteractiveAdView() {
        // At most 10 polls, 2000 ms apart, so roughly 20 seconds; the counter resets only on
        // success, so after ten misses polling stops.
        if (mRetryAttempt < 10) {
            mRetryAttempt++;
            mViewModel.addCompositeDisposable(RxHelper.scheduleDelayed(2000, new DelayedAction() {
                @Override
                public void run() {
                    if (AdSdk.isInitialized()) {
                        mRetryAttempt = 0;
                        mBinding.interactive.setVisibility(View.VISIBLE);
                        mBinding.interactive.setRandomIconMode(true);
                        mBinding.interactive.loadAd(true, "2529");
                    } else {
                        showInteractiveAdView();
                    }
                }
            }));
        }
    }

    //读取背景色并设置为首页背景色
    private void updateBannerBackground() {
        // Does nothing without a target colour.
        if (TextUtils.isEmpty(mEndColor)) return;
        if (mValueAnimator == null) {
            // Built once and reused: a 0 to 1 value over 400 ms with ease-in-out.
            mValueAnimator = ValueAnimator.ofFloat(0, 1);
            mValueAnimator.setDuration(400);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.addUpdateListener(animation -> {
                float fraction = (float) animation.getAnimatedValue();
                // Both strings are parsed on every frame, and Color.parseColor throws on a
                // malformed value; at fraction 0.5 the colour lies halfway between them.
                int evaluateColor = (int) mArgbEvaluator.evaluate(fraction, Color.parseColor(mStartColor), Color.parseColor(mEndColor));
                mShownColor = evaluateColor;
                // 设置背景色
                mBannerBg.setBackgroundColor(evaluateColor);

                // The title bar follows the banner colour only while the list is above the
                // threshold.
                if (!isMove) {
                    mBinding.inTitle.clTitle.setBackgroundColor(evaluateColor);
                }
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mValueAnimator.cancel();
                    // Cancelling a running animator also ends it, so an interrupted fade stores
                    // its partial colour and the next one starts from there; e.g. 0xFF6F93F5 is
                    // stored as "#FF6F93F5".
                    mStartColor = String.format("#%08X", mShownColor);
                }
            });
        }
        // Cancel before start restarts the fade from fraction 0 towards the new mEndColor.
        mValueAnimator.cancel();
        mValueAnimator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.setEnableRefresh(true);
        if (mBanner != null) {
            // 重新启动自动轮播
            mBanner.isAutoLoop(true);
            mBanner.start();
            mBanner.setUserInputEnabled(true);
        }
        if (mAnnouncement != null) {
            mAnnouncement.resumeScrolling();
        }
    }

    /**
     * A null intent is ignored; otherwise the given fragment starts it, after the log line.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}

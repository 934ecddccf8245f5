/*
 * Plays a video ad from a local file path on a TextureView through a MediaPlayer, then switches to
 * an end screen with a cover image and an ad popup, and reports the outcome to the caller in
 * finish. The flow runs from onCreate, which reads the intent extras, to
 * onSurfaceTextureAvailable, startPlayback, prepareAsync and onPrepared, which starts playback and
 * the 90 ms ProgressTracker poll. The first rendered frame starts the countdown, fires impression
 * trackers and the start popup, and sends the begin event. Completion, the skip icon, a prepare
 * failure or the 20 s timeout all lead to showEndScreen. Boolean fields shared across these
 * callbacks make each once-only step, such as impression, finish report and popups, happen a
 * single time.
 */
package com.fenreria.sdk.rewardedvideo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.fenreria.LinkOpener;
import app.fenreria.TrackingManager;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdObject;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.Callback;
import com.fenreria.sdk.ClickableAd;
import com.fenreria.sdk.CustomTabsManager;
import com.fenreria.sdk.LoaderFactory;
import com.fenreria.sdk.R;
import com.fenreria.sdk.RewardVideoBeginEvent;
import com.fenreria.sdk.RewardVideoClick;
import com.fenreria.sdk.RewardVideoFinishEvent;
import com.fenreria.sdk.RewardedVideo1AdObject;
import com.fenreria.sdk.RewardedVideo2AdObject;
import com.fenreria.sdk.RewardedVideo3AdObject;
import com.fenreria.sdk.RewardedVideo4AdObject;
import com.fenreria.sdk.RewardedVideoClickEvent;
import com.fenreria.sdk.AnalyticsEvent;
import com.fenreria.sdk.StatsManager;
import com.fenreria.sdk.core.videoad.VideoAdReceiver;
import com.fenreria.sdk.core.widget.RoundImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import util.DensityUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for surface, prepare and click events, so every view click funnels into
 * onClick and is dispatched there by view id.
 */
public class SspRewardVideoShowActivity extends Activity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    private static final String TAG = SspRewardVideoShowActivity.class.getSimpleName();
    /**
     * Local file that MediaPlayer reads from; videoUrl is only passed along to VideoAdReceiver
     * broadcasts as an identifier.
     */
    private String videoPath;
    private String videoUrl;
    private String coverImageUrl;
    /**
     * Handed to CountdownTimer as its total; the timer text shows getTotalSeconds() minus the tick
     * count.
     */
    private int timeCount;
    /**
     * The ad being shown, read from the intent in onCreate; a null value makes onCreate finish
     * right away.
     */
    private ClickableAd adData;
    /**
     * Position sampled on the previous countdown tick; an unchanged value on the next tick is read
     * as a stall and shows the loading spinner.
     */
    private int playbackPosition = 0;
    private TextView timerText;
    private ImageView closeIcon, jumpIcon, muteIcon, coverImage;
    private ProgressBar playProgress, loadProgress;
    /**
     * Receives the video dimensions from the size-changed listener and is hidden once the cover
     * image is loaded.
     */
    private VideoTextureView textureView;
    /**
     * The first SurfaceTexture handed to onSurfaceTextureAvailable on API 18 and up, kept so it
     * can be reattached when the view is recreated.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Surface the player draws into; built from surfaceTexture in startPlayback on newer APIs or
     * directly in onSurfaceTextureAvailable on older ones, and released in releaseMediaPlayer.
     */
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private boolean muted = false;
    private CountdownTimer countdown;
    /**
     * Position captured when the activity pauses, or when the first frame arrives while paused;
     * onResume seeks back to it only when it is above 1 ms.
     */
    private int savedPosition;
    /**
     * completed is set by the completion listener, jumpEnabled when the countdown finishes, and
     * videoShown on the first rendered frame; completed and videoShown are returned to the caller
     * by finish.
     */
    private boolean completed, jumpEnabled, videoShown;
    private View rootView;
    /**
     * Single slot for whichever popup is on screen; every show method dismisses the old one before
     * building a new one.
     */
    private PopupWindow popupWindow;
    /**
     * startPopupShown stops the start popup from reappearing on later rendering-start events, and
     * midPopupShown stops the progress poll from posting more mid popups.
     */
    private boolean startPopupShown, midPopupShown;
    /**
     * Pulsing animators for the end popup button; they repeat forever until cancelled in onDestroy
     * or by the full-screen end popup close icon.
     */
    private ObjectAnimator scaleAnimX, scaleAnimY;
    private ProgressTracker progressTracker;
    /**
     * paused lets a late first frame pause the player at once; destroyed blocks the 20 s timeout
     * and the cover callback from touching views after onDestroy.
     */
    private boolean paused, destroyed;
    private boolean interstitial;
    /**
     * impressionSent guards impression trackers and the begin event, which can be reached from
     * both the first frame and the cover image callback; finishReported guards the finish event
     * and also tells the timeout that the end screen is already up.
     */
    private boolean impressionSent, finishReported;
    private String from;
    /**
     * Wall-clock millis of the first rendered frame; zero until then, which makes every reported
     * duration 0 seconds.
     */
    private long startTime;
    /**
     * The concrete ad layout object from adData; its subtype (types 1 to 4) picks which start, mid
     * and end popups appear.
     */
    private AdObject currentAd;

    /**
     * Bundles the launch arguments under the keys onCreate reads; the "extra.interstitial" flag is
     * not set here, so it reads as false unless the caller adds it to the returned intent.
     */
    public static Intent createIntent(Context context, String videoUrl, String videoPath,
                                      String imgUrl, int timeCount, ClickableAd advertData, String from) {
        Intent intent = new Intent(context, SspRewardVideoShowActivity.class);
        intent.putExtra("extra.video.url", videoUrl);
        intent.putExtra("extra.video.path", videoPath);
        intent.putExtra("extra.coverimg.url", imgUrl);
        intent.putExtra("extra.timecount", timeCount);
        intent.putExtra("extra.ad.data", advertData);
        intent.putExtra("extra.from", from);
        return intent;
    }

    /**
     * Tears down the player, its surface and the progress poll; each part is null-checked and
     * nulled, so calling it again, as showEndScreen and onDestroy do, does nothing the second
     * time.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {

            // stop can throw IllegalStateException when the player never reached a started or
            // prepared state; catching it lets release still run.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;

        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        // Stopping the poll here keeps the RxJava interval from calling getCurrentPosition on a
        // released player.
        if (progressTracker != null) {
            progressTracker.stopTimer();
            progressTracker = null;
        }

    }

    /**
     * Start popup for type 1 ads, shown on the first rendered frame; the Area tags set on the root
     * and button views are read back in onClick to label the click event.
     */
    private void showStartPopup(RewardedVideo1AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Inflated with a null parent because the PopupWindow, not the activity layout, hosts this
        // view.
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_start_pop1, null);
        v.setTag(RewardVideoClick.Area.BBANNER);
        v.setOnClickListener(this);
        LinearLayout downBtnLin = v.findViewById(R.id.down_btn_lin_start);
        downBtnLin.setTag(RewardVideoClick.Area.BBANNERBUTTON);
        downBtnLin.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.desc_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        downTv.setTag(RewardVideoClick.Area.BBANNERBUTTON);
        downTv.setOnClickListener(this);

        // Converts 8 dp to pixels for the icon corner radius; at a density of 2.0 this gives 16
        // px, cast down to int.
        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (adData.getDesc() != null) {
            descTv.setText(adData.getDesc().getText());
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        // A 32 dp margin makes showPopupWindow narrow the popup to screen width minus 32 dp;
        // rootView must already be laid out in onCreate for showAtLocation.
        showPopupWindow(v, 16 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        startPopupShown = true;
    }

    /**
     * Mid popup for type 3 ads, posted from the progress poll once playback passes 5000 ms; its
     * root view gets no Area tag, so onClick handles it by its layout id.
     */
    private void showMidPopupType11(RewardedVideo3AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_mid_pop2, null);
        v.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        View closeIcon = v.findViewById(R.id.type11_mid_close_icon);
        // Closing the mid popup does not leave the screen empty: it swaps in the compact start
        // popup, passing the button text as its second line; null texts are allowed because
        // showStartPopup3 skips empty strings.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = adData.getTitle() != null ? adData.getTitle().getText() : null;
                String desc = adData.getButton() != null ? adData.getButton().getText() : null;
                showStartPopup3(title, desc);
            }
        });
        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        // showPopupWindow assigns the popupWindow field, so showAtLocation must come after it.
        showPopupWindow(v, 16 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // Set on the main thread once shown; until this runs, later poll ticks can still post
        // further show calls.
        midPopupShown = true;
    }

    /**
     * Mid popup for type 4 ads, shown past 5000 ms like type 3, but it hides an absent description
     * and spans the full screen width.
     */
    private void showMidPopupType12(RewardedVideo4AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_mid_pop3, null);
        v.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.dec_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        View closeIcon = v.findViewById(R.id.type12_mid_close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = adData.getTitle() != null ? adData.getTitle().getText() : null;
                String desc = adData.getButton() != null ? adData.getButton().getText() : null;
                showStartPopup3(title, desc);
            }
        });
        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Unlike the start popups, a missing description hides its row instead of leaving the
        // layout default.
        if (adData.getDesc() != null) {
            descTv.setText(adData.getDesc().getText());
        } else {
            descTv.setVisibility(View.GONE);
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        // A margin of 0 skips the width reduction in showPopupWindow, so the popup is as wide as
        // the screen.
        showPopupWindow(v, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        midPopupShown = true;
    }

    /**
     * Shows the cover view first and loads the bitmap asynchronously; sizing and the fallback
     * impression happen later in coverLoadCallback.
     */
    private void loadCoverImage() {
        coverImage.setVisibility(View.VISIBLE);
        LoaderFactory.createLoader(getApplicationContext()).asBitmap()
                .setKey(coverImageUrl)
                .setListener(coverLoadCallback)
                .load();
    }

    /**
     * Wires the ProgressTracker poll to the player: it drives the progress bar and, by elapsed
     * position, triggers the mid popups. Called from onPrepared after the tracker exists.
     */
    private void startProgressTracking() {
        if (playProgress != null) {
            playProgress.setVisibility(View.VISIBLE);
            // 10000 steps give the bar a resolution of 0.01 percent; onProgress scales position
            // into that range.
            playProgress.setMax(10000);
        }
        // The interval emits on RxJava's computation scheduler by default, so these callbacks run
        // off the main thread, which is why popup creation is posted to rootView.
        if (progressTracker != null) progressTracker.startTimer(new ProgressTracker.ProgressListener() {
            @Override
            public void onProgress(long progress, long duration) {
                if (playProgress != null) {
                    playProgress.setVisibility(View.VISIBLE);
                    // Position over duration scaled to 0..10000; for example 15000 ms of a 30000
                    // ms video gives 15000 * 10000 / 30000 = 5000, half the bar. Duration is above
                    // zero because the tracker filters it.
                    playProgress.setProgress((int) (progress * 10_000L / duration));
                }
                // Once any mid popup is showing, polling only updates the bar.
                if (midPopupShown) return;
                // Positions are in milliseconds: type 1 ads get their mid popup after 2 s, types 3
                // and 4 after 5 s; type 2 has none.
                if (progress > 2000) {
                    if (currentAd instanceof RewardedVideo1AdObject) {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                showMidPopup((RewardedVideo1AdObject) currentAd);
                            }
                        });
                    }
                    if (progress > 5000) {
                        if (currentAd instanceof RewardedVideo3AdObject) {
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showMidPopupType11((RewardedVideo3AdObject) currentAd);
                                }
                            });
                        } else if (currentAd instanceof RewardedVideo4AdObject) {
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showMidPopupType12((RewardedVideo4AdObject) currentAd);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public long getCurrentPosition() {
                // Returning -1 after completion makes the tracker skip the tick, since it only
                // forwards non-negative positions.
                if (completed) return -1;
                // MediaPlayer throws IllegalStateException when queried after release or in an
                // error state; -1 turns that into a skipped tick.
                try {
                    return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
                } catch (Exception e) {
                    return -1;
                }
            }

            @Override
            public long getDuration() {
                if (completed) return -1;
                try {
                    return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
                } catch (Exception e) {
                    return -1;
                }
            }
        });
    }

    /**
     * Single exit from playback, reached from completion, the skip icon, a prepare failure, the
     * invalid-playback info code and the 20 s timeout. It frees the player, stops the countdown,
     * shows the close icon, loads the cover and shows the end popup for the ad subtype.
     */
    private void showEndScreen() {
        releaseMediaPlayer();
        if (countdown != null) {
            countdown.cancel();
        }
        // Nulling the countdown ensures a later rendering-start event would build a fresh one
        // rather than resume this cancelled one.
        countdown = null;
        closeIcon.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.GONE);
        jumpIcon.setVisibility(View.GONE);
        muteIcon.setVisibility(View.GONE);
        // The close icon now leads to finish through onClick; the countdown tick hid it while
        // playing.
        closeIcon.setOnClickListener(this);
        // Second release call finds everything already null and returns without effect.
        releaseMediaPlayer();
        loadCoverImage();
        // Type 1 and type 2 share one end layout: type 1 gets the download icon on its button,
        // type 2 shows its title in the description slot and leaves the title row hidden.
        if (currentAd instanceof RewardedVideo1AdObject) {
            RewardedVideo1AdObject adData = (RewardedVideo1AdObject) currentAd;
            showEndPopup(adData.getAdAvatar(), adData.getTitle(),
                    adData.getDesc(), adData.getButton(), true);
        } else if (currentAd instanceof RewardedVideo2AdObject) {
            RewardedVideo2AdObject adData = (RewardedVideo2AdObject) currentAd;
            showEndPopup(adData.getAdAvatar(), null,
                    adData.getTitle(), adData.getButton(), false);
        } else if (currentAd instanceof RewardedVideo3AdObject) {
            RewardedVideo3AdObject adData = (RewardedVideo3AdObject) currentAd;
            showEndPopup2(adData);
        } else if (currentAd instanceof RewardedVideo4AdObject) {
            RewardedVideo4AdObject adData = (RewardedVideo4AdObject) currentAd;
            showEndPopup3(adData);
        }

        // finishReported makes the finish event fire at most once, however many routes reach this
        // method.
        if (!finishReported) {
            finishReported = true;
            if (!interstitial) {
                long duration = 0;
                if (startTime > 0) {
                    // Whole seconds since the first frame; for example a first frame 31.8 s ago
                    // gives 31 after integer division. With no first frame startTime is 0 and the
                    // duration stays 0.
                    duration = (System.currentTimeMillis() - startTime) / 1000;
                }
                // adData here is the ClickableAd field, since the subtype locals of the same name
                // are scoped to the branches above.
                AnalyticsEvent finishEvent = new RewardVideoFinishEvent("ssp",
                        adData.getCrid(), duration, from, adData.getSid());
                StatsManager.uploadEvents(finishEvent);
            }
        }
    }

    /**
     * Shared click action: opens the ad link, fires the ad's click tracker URLs, and broadcasts
     * the click; analytics events are added separately by each onClick branch.
     */
    private void handleClick() {
        if (adData != null) {
            // Opens the link from adData; onCreate pre-warms a Custom Tab for http or https links
            // with open type 0.
            LinkOpener.open(SspRewardVideoShowActivity.this, adData);

            String[] clickTrackers = adData.getClickTrackers();
            if (clickTrackers != null) TrackingManager.getInstance().report(clickTrackers);

            VideoAdReceiver.sendClick(getApplicationContext(), adData, videoUrl);
        }
    }

    /**
     * The result is always -1 (RESULT_OK), carrying the completed and shown flags. VideoAdReceiver
     * is told about the close on every finish path, including back, the close icons and the
     * early exit in onCreate (no video path or no ad).
     */
    @Override
    public void finish() {
        // Built fresh on each call; the two flags reflect state at the moment of finishing, so a
        // finish before the first frame reports both false.
        Intent intent = new Intent();
        intent.putExtra("extra.iscompleted", completed);
        intent.putExtra("extra.isshow", videoShown);
        setResult(-1, intent);
        VideoAdReceiver.sendClose(getApplicationContext(), adData, videoUrl);
        super.finish();
    }

    /**
     * Creates the player once and starts async preparation; the early return stops a second
     * surface callback from building another player while one exists.
     */
    private void startPlayback() {
        if (mediaPlayer != null) return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // Returning true from this listener marks each info event handled; the rendering-start
        // branch holds most once-only setup for the ad.
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                switch (what) {
                    // First frame on screen: hides the spinner and cover, reveals the mute icon,
                    // and marks the video as shown for the result and VideoAdReceiver.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        loadProgress.setVisibility(View.GONE);
                        muteIcon.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.GONE);

                        // Only the first frame sets the start time, so durations measure from
                        // first display even if rendering restarts.
                        if (startTime < 1) startTime = System.currentTimeMillis();

                        videoShown = true;
                        VideoAdReceiver.sendShowed(getApplicationContext(), adData, videoUrl);

                        // The countdown is created once; after it finishes, onFinish enables back
                        // and the skip icon.
                        if (countdown == null) {
                            // onTick hides the close and skip icons and shows the remaining time;
                            // onFinish swaps the timer text for the skip icon.
                            countdown = new CountdownTimer(timeCount, new CountdownTimer.Listener() {
                                @Override
                                public void onFinish() {
                                    jumpEnabled = true;
                                    timerText.setVisibility(View.GONE);
                                    jumpIcon.setVisibility(View.VISIBLE);
                                    jumpIcon.setOnClickListener(SspRewardVideoShowActivity.this);
                                }

                                @Override
                                public void onTick(int tickCount) {
                                    // Ticks after releaseMediaPlayer find a null player and change
                                    // nothing.
                                    if (mediaPlayer == null) {
                                        return;
                                    }
                                    // Equal positions on two ticks mean the video did not advance,
                                    // so the loading spinner appears; any movement hides it again.
                                    if (playbackPosition == mediaPlayer.getCurrentPosition()) {
                                        loadProgress.setVisibility(View.VISIBLE);
                                    } else {
                                        loadProgress.setVisibility(View.GONE);
                                    }
                                    playbackPosition = mediaPlayer.getCurrentPosition();
                                    closeIcon.setVisibility(View.GONE);
                                    jumpIcon.setVisibility(View.GONE);
                                    timerText.setVisibility(View.VISIBLE);
                                    // Remaining time is total minus ticks; with a total of 30 and
                                    // tickCount 5 the text reads 25. Interstitials use their own
                                    // string resource.
                                    if (interstitial) {
                                        timerText.setText(getResources().getString(R.string.fenreria_interstitial_time_tips, countdown.getTotalSeconds() - tickCount));
                                    } else {
                                        timerText.setText(getResources().getString(R.string.fenreria_rewardedvideo_time_tips, countdown.getTotalSeconds() - tickCount));
                                    }
                                }
                            });
                        }

                        // A first frame arriving after onPause pauses the player at once and saves
                        // the position, so onResume can seek back and resume the countdown.
                        if (paused) {
                            savedPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                        } else {
                            countdown.resume();
                        }

                        // impressionSent is set below in the same branch, so trackers fire only on
                        // the first rendering-start; if the cover callback already sent them, they
                        // are skipped here.
                        AdvertData.AdImpTracker[] impTrackers = adData.getImpTrackers();
                        if (impTrackers != null && !impressionSent) {
                            for (AdvertData.AdImpTracker impTracker : impTrackers) {
                                String[] urls = impTracker.getUrls();
                                if (urls != null) {
                                    TrackingManager.getInstance().report(urls);
                                }
                            }
                        }
                        // Start popup by ad subtype; types 3 and 4 share the compact popup with
                        // title and button text, defaulting to empty strings that showStartPopup3
                        // ignores.
                        if (currentAd instanceof RewardedVideo1AdObject) {
                            if (!startPopupShown)
                                showStartPopup((RewardedVideo1AdObject) currentAd);
                        } else if (currentAd instanceof RewardedVideo2AdObject) {
                            if (!startPopupShown)
                                showStartPopup2((RewardedVideo2AdObject) currentAd);
                        } else if (currentAd instanceof RewardedVideo3AdObject) {
                            if (!startPopupShown) {
                                RewardedVideo3AdObject m = (RewardedVideo3AdObject) currentAd;
                                String title = m.getTitle() != null ? m.getTitle().getText() : "";
                                String desc = m.getButton() != null ? m.getButton().getText() : "";
                                showStartPopup3(title, desc);
                            }
                        } else if (currentAd instanceof RewardedVideo4AdObject) {
                            if (!startPopupShown) {
                                RewardedVideo4AdObject m = (RewardedVideo4AdObject) currentAd;
                                String title = m.getTitle() != null ? m.getTitle().getText() : "";
                                String desc = m.getButton() != null ? m.getButton().getText() : "";
                                showStartPopup3(title, desc);
                            }
                        }

                        // Marks the impression done and sends the begin event, except for
                        // interstitials, which never emit begin, click or finish analytics here.
                        if (!impressionSent) {
                            impressionSent = true;
                            if (!interstitial) {
                                AnalyticsEvent beginEvent = new RewardVideoBeginEvent("ssp",
                                        adData.getCrid(), from, adData.getSid());
                                StatsManager.uploadEvents(beginEvent);
                            }
                        }
                        break;
                    // An info code matching this constant ends playback and moves straight to the
                    // end screen.
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        loadProgress.setVisibility(View.GONE);
                        showEndScreen();
                        break;
                    // Buffering start and end toggle the spinner; end also hides the cover in case
                    // it was still visible.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        loadProgress.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        coverImage.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });

        // Logs and reports the error code to VideoAdReceiver with code 5004 and detaches the poll
        // so it stops querying the player.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                Log.e(TAG, "onError what = " + what);
                if (progressTracker != null) progressTracker.detach();
                VideoAdReceiver.sendShowError(getApplicationContext(), adData, videoUrl,
                        5004, "show error: " + what);
                // Returning false makes MediaPlayer call the completion listener next, so an error
                // also ends in onCompletion, marking the video completed and showing the end
                // screen.
                return false;
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                // Passes the real video dimensions to the custom TextureView, which sizes itself
                // from them.
                textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                // Restarts playback once the seek issued in onResume lands; onResume also calls
                // start directly.
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Set before showEndScreen so the tracker callbacks return -1 and back and the
                // result both treat the video as finished.
                completed = true;
                // Cancelled and nulled here; showEndScreen checks for null so it does not cancel
                // twice.
                if (countdown != null) countdown.cancel();
                VideoAdReceiver.sendShowCompleted(getApplicationContext(), adData, videoUrl);
                countdown = null;

                showEndScreen();
            }
        });
        // Needs surfaceTexture, or surface on older APIs, to be set by onSurfaceTextureAvailable
        // before this runs, which is the only caller.
        try {
            // On API 18 and up a Surface is wrapped around the kept SurfaceTexture once; on older
            // APIs the Surface built in onSurfaceTextureAvailable is used as is.
            if (Build.VERSION.SDK_INT >= 18) {
                if (surface == null) surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoPath);
            // Preparation runs in the background and ends in onPrepared, which starts playback and
            // the progress poll.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            if (progressTracker != null) {
                progressTracker.detach();
            }
            e.printStackTrace();
            showEndScreen();
        }
    }

    /**
     * Builds but does not show the shared popup; width is the full screen width when margin is 0,
     * or screen width minus margin dp otherwise, for example 1080 px minus 32 dp at density 3 (96
     * px) gives 984 px.
     */
    private void showPopupWindow(View v, int margin, int height){
        int width = DensityUtils.getScreenWidth(this);
        if (margin > 0){
            width = DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, margin);
        }
        popupWindow = new PopupWindow(v, width, height);
        popupWindow.setAnimationStyle(R.style.fenreria_pop_form_bottom_animation);
        // A background drawable is set so the popup handles outside touches and dismissal input
        // the way PopupWindow expects.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        // Not outside-touchable and not focusable: the popup does not close on outside taps and
        // key events such as back keep going to the activity.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Every popup shares touchInterceptor, which swallows only ACTION_OUTSIDE events.
        popupWindow.setTouchInterceptor(touchInterceptor);
    }

    /**
     * End popup for types 1 and 2, filled from the parts passed in; null parts leave the layout
     * defaults, except a null title, which hides its row.
     */
    private void showEndPopup(AdAsset.Icon icon, AdAsset.Text title, AdAsset.Text desc, AdAsset.Button button, boolean downIcon) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_end_pop, null);
        // The root gets the FINISHBANNER tag while the inner row gets BBANNERBUTTON and the text
        // button FINISHBANNERBUTTON; onClick reads whichever tag the tapped view carries.
        v.setTag(RewardVideoClick.Area.FINISHBANNER);
        v.setOnClickListener(this);
        LinearLayout downBtnLin = v.findViewById(R.id.down_btn_lin_start);
        downBtnLin.setTag(RewardVideoClick.Area.BBANNERBUTTON);
        downBtnLin.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.desc_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        downTv.setTag(RewardVideoClick.Area.FINISHBANNERBUTTON);
        downTv.setOnClickListener(this);
        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (icon != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(icon.getImage())
                    .into(appIcon);
        }
        if (title != null) {
            titleTv.setText(title.getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (desc != null) {
            descTv.setText(desc.getText());
        }
        if (button != null) {
            downTv.setText(button.getText());
        }

        // downIcon adds a leading icon to the button; false clears any compound drawable the
        // layout may carry.
        if (downIcon) {
            downTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fenreria_down_icon, 0, 0, 0);
        } else {
            downTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Scale 1 to 0.7 and back over 1000 ms, repeated forever; the animators are stored in
        // fields so onDestroy can cancel them.
        scaleAnimX = ObjectAnimator.ofFloat(downBtnLin, "scaleX", 1, 0.7f, 1);
        scaleAnimY = ObjectAnimator.ofFloat(downBtnLin, "scaleY", 1, 0.7f, 1);
        scaleAnimX.setInterpolator(new LinearInterpolator());
        scaleAnimX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimX.setDuration(1000);
        scaleAnimY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimY.setDuration(1000);
        scaleAnimY.setInterpolator(new LinearInterpolator());
        scaleAnimX.start();
        scaleAnimY.start();

        showPopupWindow(v, 16 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Mid popup for type 1 ads, shown after 2000 ms of playback; the layout background is swapped
     * for the mid-style drawable and a missing description hides its row.
     */
    private void showMidPopup(RewardedVideo1AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_mid_pop, null);
        v.setTag(RewardVideoClick.Area.FBBANNER);
        v.setOnClickListener(this);
        LinearLayout popC = v.findViewById(R.id.pop_c);
        popC.setBackgroundResource(R.drawable.fenreria_bg_rewardvideo_pop2);
        LinearLayout downBtnLin = v.findViewById(R.id.down_btn_lin_start);
        downBtnLin.setTag(RewardVideoClick.Area.BBANNERBUTTON);
        downBtnLin.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.desc_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        // The text button is tagged FBBANNERBUTTON while the surrounding row keeps BBANNERBUTTON,
        // so the reported area depends on which one catches the tap.
        downTv.setTag(RewardVideoClick.Area.FBBANNERBUTTON);
        downTv.setOnClickListener(this);

        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (adData.getDesc() != null) {
            descTv.setText(adData.getDesc().getText());
        } else {
            descTv.setVisibility(View.GONE);
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        showPopupWindow(v, 16 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        midPopupShown = true;
    }

    /**
     * Handles the loaded cover bitmap: sends impression trackers if playback never sent them,
     * hides the video view and sizes the cover to the screen width.
     */
    private final Callback<Bitmap> coverLoadCallback = new Callback<Bitmap>() {
        @Override
        public void onSuccess(Bitmap value) {
            // Null bitmap or ad, or an activity already destroyed, ends the callback without
            // touching views or trackers.
            if (value == null || adData == null) {
                return;
            }

            if (destroyed) {
                return;
            }

            // Covers the case where the video never rendered, such as after the timeout or a
            // prepare failure, so the ad still counts one impression.
            AdvertData.AdImpTracker[] impTrackers = adData.getImpTrackers();
            if (impTrackers != null && !impressionSent){
                impressionSent = true;
                for (AdvertData.AdImpTracker impTracker : impTrackers) {
                    String[] impTrackerUrls = impTracker.getUrls();
                    if (impTrackerUrls != null) {
                        TrackingManager.getInstance().report(impTrackerUrls);
                    }
                }
            }

            if (textureView != null) textureView.setVisibility(View.GONE);

            // Zero dimensions would make the aspect ratio divide by zero, so such a bitmap is
            // ignored.
            if (coverImage != null && value.getWidth() > 0 && value.getHeight() > 0) {
                final int picWidth = value.getWidth();
                final int picHeight = value.getHeight();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
                int imageWidth = getResources().getDisplayMetrics().widthPixels;
                params.width = imageWidth;
                // Height keeps the bitmap aspect at full screen width and is capped at screen
                // height; for a 720x1600 bitmap on a 1080x1920 screen, 1080 * 1600 / 720 = 2400,
                // capped to 1920.
                int imageHeight = (int) (imageWidth * ((float) picHeight / picWidth));
                params.height = imageHeight > getResources().getDisplayMetrics().heightPixels
                    ? getResources().getDisplayMetrics().heightPixels : imageHeight;

                coverImage.setImageBitmap(value);
            }
        }

        @Override
        public void onFinish() {}
    };

    @Override
    public void onBackPressed() {
        // Back only closes once the video has completed or can be skipped
        if (completed || jumpEnabled) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Close icon click only finishes; finish itself reports the result and the close
        // broadcast.
        if (v.getId() == R.id.close_icon) {
            finish();
        } else if (v.getId() == R.id.cover_img) {
            handleClick();
            if (currentAd instanceof RewardedVideo3AdObject
                    || currentAd instanceof RewardedVideo4AdObject) {
                if (!interstitial) {
                    long duration = 0;
                    if (startTime > 0) duration = (System.currentTimeMillis() - startTime) / 1000;
                    AnalyticsEvent clickEvent = new RewardedVideoClickEvent(
                            RewardedVideoClickEvent.Expectation.NON_EXPECTED, "ssp",
                            duration, adData.getCrid(), adData.getSid());
                    StatsManager.uploadEvents(clickEvent);
                }
            }
        } else if (v.getId() == R.id.texture_view) {
            // The video surface only counts as a click after playback has advanced past 1 ms, so
            // taps before the first frame do nothing.
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 1) {
                handleClick();
                if (currentAd instanceof RewardedVideo3AdObject
                        || currentAd instanceof RewardedVideo4AdObject) {
                    if (!interstitial) {
                        long duration = 0;
                        if (startTime > 0)
                            duration = (System.currentTimeMillis() - startTime) / 1000;
                        AnalyticsEvent clickEvent = new RewardedVideoClickEvent(
                                RewardedVideoClickEvent.Expectation.NON_EXPECTED, "ssp",
                                duration, adData.getCrid(), adData.getSid());
                        StatsManager.uploadEvents(clickEvent);
                    }
                }
            }
        } else if (v.getId() == R.id.jump_icon) {
            // The skip icon gets a click listener only in the countdown onFinish, and jumpEnabled
            // is checked again before jumping to the end screen.
            if (jumpEnabled) showEndScreen();
        } else if (v.getId() == R.id.mute_icon) {
            // The volume flag toggles even with no player; the icon switches between the on and
            // off images.
            if (muted) {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                muteIcon.setImageResource(R.mipmap.fenreria_ic_mute_on);
                muted = false;
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                muteIcon.setImageResource(R.mipmap.fenreria_ic_mute_off);
                muted = true;
            }
        } else if (v.getId() == R.id.down_btn || v.getId() == R.id.down_btn_lin_start) {
            // Download buttons open the ad, then report a click whose area comes from the view tag
            // set by the popup that inflated it.
            handleClick();
            if (!interstitial) {
                long duration = 0;
                if (startTime > 0) duration = (System.currentTimeMillis() - startTime) / 1000;
                RewardVideoClick.Area area = (RewardVideoClick.Area) v.getTag();
                AnalyticsEvent clickEvent = new RewardVideoClick(area,
                        "ssp", duration, adData.getCrid(), from, adData.getSid());
                StatsManager.uploadEvents(clickEvent);
            }
        } else if (v.getId() == R.id.container
                || v.getId() == R.id.pop_c) {
            // Taps on the root container or popup body are reported but do not open the ad.
            if (!interstitial) {
                long duration = 0;
                if (startTime > 0) duration = (System.currentTimeMillis() - startTime) / 1000;
                RewardVideoClick.Area area = (RewardVideoClick.Area) v.getTag();
                AnalyticsEvent clickEvent = new RewardVideoClick(area,
                        "ssp", duration, adData.getCrid(), from, adData.getSid());
                StatsManager.uploadEvents(clickEvent);
            }
        } else if (v.getId() == R.id.type11or12_pop_c) {
            // For the type 3 and 4 popup body, the expected click event is sent before the ad
            // opens.
            if (!interstitial) {
                long duration = 0;
                if (startTime > 0) duration = (System.currentTimeMillis() - startTime) / 1000;
                AnalyticsEvent clickEvent = new RewardedVideoClickEvent(
                        RewardedVideoClickEvent.Expectation.EXPECTED, "ssp",
                        duration, adData.getCrid(), adData.getSid());
                StatsManager.uploadEvents(clickEvent);
            }
            handleClick();
        }
    }

    // Consumes touches that land outside the popup
    private final View.OnTouchListener touchInterceptor = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Other actions return false, so the popup still handles normal taps on its own views.
            return motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE;
        }
    };

    /**
     * Reads the launch extras, binds the views and click listeners, arms the 20 s playback
     * timeout, and pre-warms a Custom Tab for the ad link; playback itself waits for the surface
     * callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenreria_layout_ssprewardvideo);
        videoUrl = getIntent().getStringExtra("extra.video.url");
        videoPath = getIntent().getStringExtra("extra.video.path");
        coverImageUrl = getIntent().getStringExtra("extra.coverimg.url");
        timeCount = getIntent().getIntExtra("extra.timecount", 0);
        adData = getIntent().getParcelableExtra("extra.ad.data");
        from = getIntent().getStringExtra("extra.from");
        // Set only by callers that add this key; when true, the begin, click and finish analytics
        // are skipped.
        interstitial = getIntent().getBooleanExtra("extra.interstitial", false);

        // Without a file or ad there is nothing to play, so the activity finishes before any view
        // is bound.
        if (TextUtils.isEmpty(videoPath) || adData == null) {
            finish();
            return;
        }
        rootView = (View) findViewById(R.id.container);

        // The root view carries the ALL area tag; its clicks are reported by onClick but do not
        // open the ad.
        rootView.setTag(RewardVideoClick.Area.ALL);
        rootView.setOnClickListener(this);
        textureView = (VideoTextureView) findViewById(R.id.texture_view);
        textureView.setOnClickListener(this);
        playProgress = (ProgressBar) findViewById(R.id.play_progress);
        loadProgress = (ProgressBar) findViewById(R.id.load_progress);
        textureView.setSurfaceTextureListener(this);

        coverImage = (ImageView) findViewById(R.id.cover_img);
        coverImage.setOnClickListener(this);

        timerText = (TextView) findViewById(R.id.timer_tv);

        closeIcon = (ImageView) findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);
        jumpIcon = (ImageView) findViewById(R.id.jump_icon);
        muteIcon = (ImageView) findViewById(R.id.mute_icon);
        muteIcon.setOnClickListener(this);
        // Fall back to the end screen if playback has not started within 20 seconds
        new Handler().postDelayed(new Runnable() {
            // Runs on the main thread through a Handler created in onCreate.
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // This fires once, 20 s after onCreate. Unless the end screen was already shown, it
                // switches to it if no player exists, or if the position is still under 1 ms and
                // the video has not completed.
                // The destroyed check keeps it from touching views after onDestroy.
                if (!finishReported && (mediaPlayer == null || (mediaPlayer.getCurrentPosition() < 1 && !completed))) {
                    showEndScreen();
                }
            }
        }, 20 * 1000);

        // currentAd can be null here, in which case no popup branch matches and only the plain end
        // screen appears.
        currentAd = adData.getAdObject();
        // Only open type 0 with an http or https URL is pre-warmed; other types and empty links
        // skip this step.
        if (adData != null && adData.getAdObject() != null && adData.getAdObject().getLink() != null) {
            String clickUrl = adData.getAdObject().getLink().getUrl();
            int openType = adData.getAdObject().getLink().getOpenType();
            if (!TextUtils.isEmpty(clickUrl)) {
                if (openType == 0) {
                    if (URLUtil.isHttpUrl(clickUrl) || URLUtil.isHttpsUrl(clickUrl)) {
                        CustomTabsManager.getInstance(this).mayLaunch(this, adData.getAdObject().getLink().getUrl());
                    }
                }
            }
        }
    }

    /**
     * Resumes from the saved position when one was captured and playback has not completed; the
     * countdown resumes regardless.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (mediaPlayer != null) {
            if (savedPosition > 1 && !completed) {
                // API 26 and up seek to the closest frame rather than the nearest sync frame, so
                // the resume point matches savedPosition more closely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(savedPosition, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(savedPosition);
                }
                mediaPlayer.start();
            }
        }
        if (countdown != null) {
            countdown.resume();
        }
    }

    /**
     * Saves the position and pauses only a playing player; the paused flag covers a first frame
     * that arrives while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        if (countdown != null) {
            countdown.pause();
        }
    }

    /**
     * Sets destroyed before releasing so the pending timeout and cover callback return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        releaseMediaPlayer();
        if (scaleAnimX != null) {
            scaleAnimX.cancel();
            scaleAnimX = null;
        }
        if (scaleAnimY != null) {
            scaleAnimY.cancel();
            scaleAnimY = null;
        }
    }

    /**
     * On API 18 and up the first texture is kept and reattached when the view supplies a new one,
     * so the existing player keeps drawing; below that, each callback builds a new Surface and
     * swaps it into a live player.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Reattaching relies on onSurfaceTextureDestroyed returning false, which tells
            // TextureView not to release the texture.
            if (surfaceTexture != null) {
                textureView.setSurfaceTexture(surfaceTexture);
                return;
            }
            surfaceTexture = surface;
        } else {
            if (SspRewardVideoShowActivity.this.surface == null) {
                SspRewardVideoShowActivity.this.surface = new Surface(surface);
            } else {
                // Both branches build a new Surface; this one also hands it to an existing player
                // and returns without starting playback again.
                SspRewardVideoShowActivity.this.surface = new Surface(surface);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(this.surface);
                    return;
                }
            }
        }
        // Reached only on the first available surface, or on older APIs when no player exists yet.
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app, so the kept surfaceTexture
     * stays usable for reattachment.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The parameter shadows the field but is the same player; the tracker is created once and
     * reused across prepare callbacks.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (progressTracker == null) {
            progressTracker = new ProgressTracker();
        }
        mediaPlayer.start();
        startProgressTracking();
    }

//---------------------progress tracker------------------------------

    public static class ProgressTracker {
        /**
         * Source of position and duration for each tick; detach nulls it so pending ticks do
         * nothing.
         */
        private ProgressListener listener;
        /**
         * The running interval; disposed and nulled by stopTimer so a new startTimer never leaves
         * two intervals running.
         */
        private Disposable subscription;

        public void stopTimer() {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
                subscription = null;
            }
        }

        /**
         * Replaces any earlier listener and interval, then polls every 90 ms starting 90 ms from
         * now.
         */
        public void startTimer(ProgressListener progressListener) {
            this.listener = progressListener;
            stopTimer();
            subscription = Observable.interval(90, 90, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) {
                            if (listener != null) {
                                long progress = listener.getCurrentPosition();
                                long duration = listener.getDuration();
                                // Skips -1 sentinels from a missing, released or completed player
                                // and zero durations, which also keeps the progress division in
                                // onProgress from dividing by zero.
                                if (progress >=0 && duration > 0) {
                                    listener.onProgress(progress, duration);
                                }
                            }
                        }
                    });
        }

        /**
         * Used from error paths, where the player may no longer answer queries.
         */
        public void detach() {
            this.listener = null;
            stopTimer();
        }

        /**
         * Implemented by startProgressTracking; position and duration are in milliseconds as
         * returned by MediaPlayer, or -1 when unavailable.
         */
        public interface ProgressListener {
            void onProgress(long progress, long duration);
            long getCurrentPosition();
            long getDuration();
        }
    }

    /**
     * Start popup for type 2 ads, tagged with the FBBANNER areas; a missing description keeps the
     * layout default.
     */
    private void showStartPopup2(RewardedVideo2AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_start_pop2, null);
        v.setTag(RewardVideoClick.Area.FBBANNER);
        v.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.desc_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        downTv.setTag(RewardVideoClick.Area.FBBANNERBUTTON);
        downTv.setOnClickListener(this);

        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (adData.getDesc() != null) {
            descTv.setText(adData.getDesc().getText());
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        showPopupWindow(v, 16 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        startPopupShown = true;
    }

    /**
     * Full-height end popup for type 3 ads; it hides the activity close icon because its own close
     * icon finishes the activity.
     */
    private void showEndPopup2(RewardedVideo3AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        closeIcon.setVisibility(View.GONE);
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_end_pop2, null);
        v.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.desc_tv);
        TextView downTv = v.findViewById(R.id.down_btn);
        View closeIcon = v.findViewById(R.id.type12_mid_close_icon);
        // Cancels the pulsing button, dismisses the popup and finishes; the result and close
        // broadcast come from finish.
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (scaleAnimX != null) {
                    scaleAnimX.cancel();
                    scaleAnimX = null;
                }
                if (scaleAnimY != null) {
                    scaleAnimY.cancel();
                    scaleAnimY = null;
                }
                popupWindow.dismiss();
                popupWindow = null;
                SspRewardVideoShowActivity.this.finish();
            }
        });

        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (adData.getDesc() != null) {
            descTv.setText(adData.getDesc().getText());
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        // Pulses the text button itself, unlike the type 1 and 2 end popup, which pulses the
        // surrounding row.
        scaleAnimX = ObjectAnimator.ofFloat(downTv, "scaleX", 1, 0.7f, 1);
        scaleAnimY = ObjectAnimator.ofFloat(downTv, "scaleY", 1, 0.7f, 1);
        scaleAnimX.setInterpolator(new LinearInterpolator());
        scaleAnimX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimX.setDuration(1000);
        scaleAnimY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimY.setDuration(1000);
        scaleAnimY.setInterpolator(new LinearInterpolator());
        scaleAnimX.start();
        scaleAnimY.start();

        // MATCH_PARENT height with no margin makes this popup cover the whole screen.
        showPopupWindow(v, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * End popup for type 4 ads, centred rather than anchored at the bottom; it sets no close
     * handler of its own, so leaving relies on back or the activity close icon shown by
     * showEndScreen.
     */
    private void showEndPopup3(RewardedVideo4AdObject adData) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_end_pop3, null);
        v.setOnClickListener(this);
        RoundImageView appIcon = v.findViewById(R.id.app_icon);
        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView descTv = v.findViewById(R.id.desc_tv);
        TextView downTv = v.findViewById(R.id.down_btn);

        int round = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        appIcon.setRadius(round);
        if (adData.getAdAvatar() != null) {
            LoaderFactory.createLoader(getApplicationContext()).load(adData.getAdAvatar().getImage())
                    .into(appIcon);
        }
        if (adData.getTitle() != null) {
            titleTv.setText(adData.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (adData.getDesc() != null) {
            descTv.setText(adData.getDesc().getText());
        }
        if (adData.getButton() != null) {
            downTv.setText(adData.getButton().getText());
        }

        scaleAnimX = ObjectAnimator.ofFloat(downTv, "scaleX", 1, 0.7f, 1);
        scaleAnimY = ObjectAnimator.ofFloat(downTv, "scaleY", 1, 0.7f, 1);
        scaleAnimX.setInterpolator(new LinearInterpolator());
        scaleAnimX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimX.setDuration(1000);
        scaleAnimY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimY.setDuration(1000);
        scaleAnimY.setInterpolator(new LinearInterpolator());
        scaleAnimX.start();
        scaleAnimY.start();

        showPopupWindow(v, 16 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Compact start popup shared by types 3 and 4 and by the mid popup close icons; empty or null
     * strings leave the layout default text.
     */
    private void showStartPopup3(String title, String desc) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.fenreria_rewardvideo_start_pop3, null);
        v.setOnClickListener(this);

        TextView titleTv = v.findViewById(R.id.title_tv);
        TextView downTv = v.findViewById(R.id.down_btn);

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            downTv.setText(desc);
        }

        showPopupWindow(v, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // Also set when reached from a mid popup close, which keeps the start popup from being
        // rebuilt on a later rendering start.
        startPopupShown = true;
    }
}

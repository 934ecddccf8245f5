/*
 * Full-screen activity that shows a link from its launch intent in an AdWebView2 drawn under the
 * status bar, with loading and error overlays. onCreate configures the window, creates the web
 * view, wires listeners, sizes the frame and then loads the link. If the trusted extra is true it
 * also records the link with EventTracker. Back presses step back through web history before
 * finishing. The start, resume, pause and stop callbacks are forwarded to the web view, and
 * onDestroy detaches and destroys it.
 */
package com.fenreria.sdk.interactive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fenreria.sdk.AdWebView2;
import com.fenreria.sdk.EventTracker;
import com.fenreria.sdk.NavigationBarUtils;
import com.fenreria.sdk.NetworkUtils;
import com.fenreria.sdk.R;
import com.fenreria.sdk.ScreenUtils;
import com.fenreria.sdk.StatusBarUtils;
import com.fenreria.sdk.core.activity.BaseActivity2;
import com.safedk.android.utils.Logger;

public class PopupBannerActivity extends BaseActivity2 {

    public AdWebView2 webView;
    public String link;
    public View errorView;
    public View loadingView;

    /**
     * The link and trusted flag travel as extras and are read back in onCreate; an intent without
     * trusted is treated as false.
     */
    public static Intent createIntent(Context context, String link, boolean trusted) {
        final Intent intent = new Intent(context, PopupBannerActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("trusted", trusted);
        return intent;
    }

    /**
     * Must run after onCreate has assigned webView, errorView and loadingView, because every
     * listener dereferences them.
     */
    public final void setupListeners() {
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view reloads only when the network is reported available;
                // otherwise the tap does nothing.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    webView.reload();
                }
            }
        });

        errorView.findViewById(R.id.btn_net_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings(PopupBannerActivity.this);
            }
        });

        webView.setOnActionListener(new AdWebView2.OnActionListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every url itself.
                return false;
            }

            @Override
            public void onCloseRequested() {
                // A close request from the page finishes the activity through the plain back
                // behavior, skipping the web-history step in onBackPressed.
                defaultBackPressed();
            }

            @Override
            public void onPageFinished(boolean handled) {
                webView.canGoBack();
                // The loading overlay is hidden on page finish, on a received error and on an HTTP
                // error, and is never shown again by this class.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(boolean handled, int errorCode, String url, String description) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted() {
            }

            @Override
            public void onReceivedHttpError(boolean handled) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onStateChanged(boolean handled) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            defaultBackPressed();
        }
    }

    /**
     * Lets the anonymous listener reach super.onBackPressed, bypassing the history-aware override.
     */
    public final void defaultBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenreria_activity_popupbanner);

        final Intent intent = getIntent();
        link = intent.getStringExtra("link");
        boolean trusted = intent.getBooleanExtra("trusted", false);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, short-edges cutout mode lets content extend into the display cutout
            // area.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // windows status bar transparent
            getWindow().setStatusBarColor(Color.TRANSPARENT);                                                       // windows status bar transparent
        }

        FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.framelayout);
        webView = new AdWebView2(this);
        // Index 0 puts the web view beneath the frame's other children, so overlays declared in
        // the layout draw on top of it.
        mFrameLayout.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        errorView = findViewById(R.id.webview_error);
        errorView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading_progress);

        // Software layer on API 19 only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.coordinator_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Hands the error view to the web view, so showing it on load failure is done there; the
        // third view is not supplied.
        webView.bindViews(this, errorView, null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setBackgroundColor(Color.TRANSPARENT);

        setupListeners();

        int[] size = ScreenUtils.getScreenSize(this);
        // The frame height starts from the screen height. For example, a 2400 px screen with a 48
        // px gesture navigation bar gives 2352, and a display cutout with an 80 px status bar then
        // gives 2432.
        int height = size[1];
        if (NavigationBarUtils.hasGestureNavigation(this)) {
            @SuppressWarnings("SpellCheckingInspection")
            final int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            height -= getResources().getDimensionPixelSize(resourceId);
        }
        if (ScreenUtils.hasDisplayCutout(this)) {
            height += StatusBarUtils.getStatusBarHeight(this);
        }
        // The layout params are changed in place before the first layout pass, so the new height
        // applies when the view is first laid out.
        mFrameLayout.getLayoutParams().height = height;

        // Lays content out behind the status bar while leaving it visible, which matches the
        // transparent status bar set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); // status bar visible, window draw over status bar

        if (trusted) {
            EventTracker.getInstance().record(link, 1L);
        }
        webView.loadLink(link);
    }

    @Override
    public void onDestroy() {
        // The web view is removed from its parent before destroy, and JavaScript is turned off.
        // The field is then nulled, so no other lifecycle method may run after this point.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeAllViews();
        webView.destroy();
        webView = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.resumeWebView();
    }

    @Override
    public void onStart() {
        super.onStart();

        webView.startWebView();
    }

    @Override
    public void onStop() {
        super.onStop();

        webView.stopWebView();
    }

    /**
     * On API 14 and above this opens the general system settings screen; below that it names the
     * wireless settings activity directly. NEW_TASK is added because the given context need not be
     * an activity.
     */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            @SuppressWarnings("SpellCheckingInspection")
            final String settings = "android.settings.SETTINGS";
            intent = new Intent(settings);
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityLogged(context, intent);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

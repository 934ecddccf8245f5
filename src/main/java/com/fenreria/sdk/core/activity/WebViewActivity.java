/*
 * An in-app browser for one link. onCreate reads options from Intent extras, styles the window and
 * status bar, and inserts an AdWebView2 into the frame. It then wires the listeners and loads the
 * link last, after everything is bound. Back navigation walks the page history before closing,
 * while the close button and page-requested closes leave at once. Lifecycle callbacks forward
 * pause, resume, start and stop to the web view, and onDestroy detaches and destroys it, leaving
 * the field null. The two factory methods set only link, trusted, fullscreen and show_titlebar;
 * extras such as title, pin_close, cache, show_progressbar, statusbar_light and offline_html must
 * be added by callers directly.
 */
package com.fenreria.sdk.core.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenreria.sdk.R;
import com.fenreria.sdk.AdWebView2;
import com.fenreria.sdk.ScreenUtils;
import com.fenreria.sdk.NavigationBarUtils;
import com.fenreria.sdk.NetworkUtils;
import com.fenreria.sdk.StatusBarUtils;
import com.fenreria.sdk.EventTracker;
import com.safedk.android.utils.Logger;

public class WebViewActivity extends BaseActivity2 {
    public AdWebView2 webView;
    public View errorView;
    public View loadingView;
    public TextView titleView;
    public ImageButton closeButton;
    public String link;
    public String title;
    /**
     * When true, the close button is shown from the start, and navigation callbacks never hide it.
     */
    public boolean pinClose = false;

    public static Intent createIntent(Context context, String link, boolean trusted) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("link", link);
        i.putExtra("trusted", trusted);
        return i;
    }

    /**
     * Passing fullscreen as true also hides the title bar. Passing false adds neither extra, so
     * onCreate falls back to a windowed layout with the title bar shown.
     */
    public static Intent createFullscreenIntent(Context context, String link, boolean trusted, boolean fullscreen) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("link", link);
        i.putExtra("trusted", trusted);
        if (fullscreen) {
            i.putExtra("fullscreen", true);
            i.putExtra("show_titlebar", false);
        }
        return i;
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent();
        // From API 14 this opens the general settings screen; older releases target the wireless
        // settings component by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.setAction("android.settings.SETTINGS");
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        // NEW_TASK lets the launch work when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivitySafely(context, intent);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public final void setupListeners() {
        // The back button goes through onBackPressed, so it steps back in page history first. The
        // close button calls the superclass directly and closes regardless of history.
        findViewById(R.id.btn_back).setOnClickListener(this::onCloseClicked);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.super.onBackPressed();
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view reloads only while a network is available; otherwise the
                // settings button below is the way out.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    webView.reload();
                }
            }
        });

        errorView.findViewById(R.id.btn_net_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings(WebViewActivity.this);
            }
        });

        webView.setOnActionListener(new AdWebView2.OnActionListener() {
            @Override
            public void onPageStarted() {

            }

            @Override
            public void onContentShown(boolean isShowing) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCloseRequested() {
                defaultBackPressed();
            }

            @Override
            public void onNavigationChanged(boolean back) {
                // The close button follows canGoBack, so it appears once the user has navigated
                // past the first page.
                if (pinClose == false) {
                    closeButton.setVisibility(webView.canGoBack() == true ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedError(boolean isMainFrame, int errorCode, String desc, String url) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(boolean isMainFrame) {
                loadingView.setVisibility(View.GONE);
                if (pinClose == false) {
                    closeButton.setVisibility(webView.canGoBack() == true ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(String t) {
                // Page titles fill the bar only when no title extra was given, so an explicit
                // title always wins.
                if (TextUtils.isEmpty(title)) {
                    setTitle(TextUtils.isEmpty(t) ? "" : t);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load every URL itself.
                return false;
            }
        });
    }

    /**
     * Gives the listeners a way to reach the Activity's default back handling, skipping page
     * history.
     */
    public final void defaultBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            defaultBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenreria_activity_webview);

        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        title = intent.getStringExtra("title");
        boolean trusted = intent.getBooleanExtra("trusted", false);
        boolean fullscreen = intent.getBooleanExtra("fullscreen", false);
        boolean showTitlebar = intent.getBooleanExtra("show_titlebar", true);
        boolean showProgressBar = intent.getBooleanExtra("show_progressbar", true);

        boolean lightStatusBar = intent.getBooleanExtra("statusbar_light", false);
        pinClose = intent.getBooleanExtra("pin_close", false);
        boolean htmlresource = intent.getBooleanExtra("offline_html", false);

        ProgressBar progress = null;

        if (fullscreen) {
            // Full screen hides the status bar; from API 28 content may also extend into the
            // display cutout on the short edges.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        StatusBarUtils.setStatusBarDarkMode(this, !lightStatusBar);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (fullscreen == true) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Outside full screen, from API 23 the status bar is white unless
                    // statusbar_light is set, in which case it is black; below API 23 its colour
                    // is left unchanged.
                    getWindow().setStatusBarColor(lightStatusBar == false ? 0xffffffff : 0xff000000);
                }
            }
        }

        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.btn_close);
        progress = findViewById(R.id.progress);
        FrameLayout layout = findViewById(R.id.framelayout);
        webView = new AdWebView2(this);
        // Added at index 0, so the frame's other children draw over the web view.
        layout.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (htmlresource != false) {
            webView.enableOfflineHtml();
        }

        errorView = findViewById(R.id.webview_error);
        errorView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading_progress);

        if (Build.VERSION.SDK_INT == 19) {
            findViewById(R.id.coordinator_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setTitle(TextUtils.isEmpty(title) == false ? title : "");
        if (pinClose) {
            closeButton.setVisibility(View.VISIBLE);
        }

        // When the bar is hidden, null is passed to bindViews instead of the view.
        if (showProgressBar == false) {
            progress.setVisibility(View.GONE);
            progress = null;
        }
        webView.bindViews(this, errorView, progress);
        // The cache extra chooses the mode: positive means default caching and zero disables the
        // cache. A negative value, or no extra, leaves the web view's existing mode.
        if (getIntent().hasExtra("cache")) {
            int cache = getIntent().getIntExtra("cache", 0);
            if (cache > 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if (cache == 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
        webView.setBackgroundColor(0);
        setupListeners();

        if (showTitlebar == false) {
            findViewById(R.id.toobar).setVisibility(View.GONE);
            // without a title bar the web content fills the screen height
            int[] screenSize = ScreenUtils.getScreenSize(this);
            int finalHeight = screenSize[1];
            if (NavigationBarUtils.hasGestureNavigation(this)) {
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                finalHeight = screenSize[1] - getResources().getDimensionPixelSize(resourceId);
            }
            if (TextUtils.equals(Build.MANUFACTURER==null?Build.MANUFACTURER:Build.MANUFACTURER.toLowerCase(), "samsung")
                    && ScreenUtils.hasDisplayCutout(this) && fullscreen == true) {
                finalHeight += StatusBarUtils.getStatusBarHeight(this);
            }
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // Only the existing params object is changed. This takes effect because the first
            // layout pass has not yet run during onCreate.
            layoutParams.height = finalHeight;
        }

        if (fullscreen == true) {
            // Lets content lay out behind the status bar while keeping insets stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (trusted) {
            // Trusted links are recorded with the value 1 before loading starts.
            EventTracker.getInstance().record(link, 1L);
        }
        webView.loadLink(link);
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before scripting is disabled and it is destroyed.
        // After this the field is null, so no later callback may touch it.
        ViewParent wrapper = webView.getParent();
        if (wrapper instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) wrapper;
            parent.removeView(webView);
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

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Both overloads mirror the title into the toolbar text view. titleView must be found
        // before the first setTitle call, which onCreate does before calling setTitle.
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }
}

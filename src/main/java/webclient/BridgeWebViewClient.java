package webclient;

import android.app.Activity;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.gainer.rwapp.utils.CommonUtils;

/**
 * The pages' WebViewClient: web links load in the page; other schemes (market:, tel:, an app's
 * own) open in the app that handles them, in a new task when asked.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final Activity activity;
    private final boolean newTask;

    public BridgeWebViewClient(Activity activity) {
        this(activity, false);
    }

    public BridgeWebViewClient(Activity activity, boolean newTask) {
        this.activity = activity;
        this.newTask = newTask;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (URLUtil.isNetworkUrl(url)) {
            return false;
        }
        CommonUtils.openLink(activity, url, url, 0, newTask);
        return true;
    }
}

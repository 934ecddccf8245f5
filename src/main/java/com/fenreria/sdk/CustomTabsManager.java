/*
 * Opens links in a Custom Tab and binds to a browser's Custom Tabs service. configure looks up a
 * package name and binds. onServiceConnected stores the client and warms it up, after which
 * getSession creates one shared session that openUrl and mayLaunch reuse. While no client is
 * connected, getSession yields null, openUrl still launches a tab without a session, and mayLaunch
 * only tries to bind again.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.safedk.android.utils.Logger;

import java.util.List;

public class CustomTabsManager implements CustomTabsConnectionCallback {

  public static final String TAG = "t";
  public static CustomTabsManager instance;
  /**
   * Result of warmup(0); mayLaunch prefetches only when this is true and a client is connected.
   */
  public boolean warmedUp;
  public String packageName;
  public Uri url;
  public CustomTabsClient client;
  public CustomTabsSession session;
  public CustomTabsServiceConnection connection;
  /**
   * Passed as the extra-URL list to mayLaunchUrl; stays null unless a caller sets it.
   */
  public List<Bundle> prefetchExtras = null;

  public CustomTabsManager(Context context) {
    configure(context);
  }

  public static CustomTabsManager getInstance(Context context) {
    if (instance == null) {
      init(context);
    }
    return instance;
  }

  public static void init(Context context) {
    if (instance != null) {
      return;
    }
    instance = new CustomTabsManager(context);
  }

  /** Logs the launch through SafeDK, then opens the uri unless it is null. */
  public static void launchCustomTab(CustomTabsIntent intent, Context context, Uri uri) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V");
    if (uri == null) {
      return;
    }
    intent.launchUrl(context, uri);
  }

  @Override
  public void onServiceDisconnected() {
    client = null;
  }

  @Override
  public void onServiceConnected(CustomTabsClient client) {
    this.client = client;
    if (null != this.client) {
      warmedUp = this.client.warmup(0);
    }
  }

  public final void bindService(Context context) {
    // An existing client means the service is already bound, and an empty package name gives
    // nothing to bind to; either case returns without creating a connection.
    if (client != null) {
      return;
    }
    if (TextUtils.isEmpty(packageName)) {
      return;
    }
    // The connection gets this manager as its callback, so the two service callbacks here receive
    // its events.
    connection = new TabsServiceConnection(this);
    boolean bindStatus = CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), packageName, connection);
    if (!bindStatus) {
      connection = null;
    }
  }

  public void openUrl(Context context, String adUrl) {
    try {
      session = getSession();
      CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
      CustomTabsIntent intent = builder.build();
      // Starting an activity from a non-Activity context, such as the application context, needs
      // FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // adUrl must not be null, since trim is called on it before the launch.
      launchCustomTab(intent, context, Uri.parse(adUrl.trim()));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, "Sorry, we couldn't find any browser app", Toast.LENGTH_SHORT).show();
    }
  }

  public final CustomTabsSession getSession() {
    // Without a connected client any earlier session is dropped; with one, the first call creates
    // the session and later calls return the same object.
    if (client == null) {
      session = null;
    } else if (session == null) {
      session = client.newSession(new CustomTabsCallbackImpl());
      WeakSessionHolder.hold(session);
    }
    return session;
  }

  public void mayLaunch(Context context, String link) {
    if (TextUtils.isEmpty(link)) {
      return;
    }
    // Without a warmed-up client the link is not kept; the call only tries to bind again so a
    // later call can prefetch.
    if (client != null && warmedUp) {
      url = Uri.parse(link.trim());
      warmUpUrl();
    } else {
      configure(context);
    }
  }

  public final void warmUpUrl() {
    CustomTabsSession customTabsSession = getSession();
    if (null != client && null != customTabsSession) {
      customTabsSession.mayLaunchUrl(url, null, prefetchExtras);
    }
  }

  public final void configure(Context context) {
    packageName = UserAgentProvider.getPackageName(context);
    bindService(context);
  }

  public static class CustomTabsCallbackImpl extends CustomTabsCallback {
    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
      Log.w(TAG, "onNavigationEvent: Code = " + navigationEvent);
    }
  }
}

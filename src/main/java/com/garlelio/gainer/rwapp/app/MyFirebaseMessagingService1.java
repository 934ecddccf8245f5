/*
 * Turns incoming Firebase data messages into one system notification whose tap destination is a
 * page link string, and keeps the push token registered with the server. handleMessageLink builds
 * that link from the offer-wall page link cached in RewardsPrefs. If no link is cached,
 * fetchConfigAndNotify builds device parameters and showOfferWallNotification fetches the link
 * from initApp first. Any other message gets an empty link and title. showNotification sends the
 * link and page title as extras of a type 2 broadcast to NotificationBroadcastReceiver for the
 * tap, and a type 1 broadcast for dismissal. onNewToken saves the token and posts it with the
 * stored user id.
 */
package com.garlelio.gainer.rwapp.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.garlelio.gainer.basemvvm.RxHelper;
import com.garlelio.gainer.rwapp.R;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import network.ApiClient;
import network.ApiService;
import network.RequestCall;

import util.DebugLog;
import util.RequestCallback;

import web.OfferWallManager;

import response.InitAppResponse;

import request.RegisterRequest;

import result.ApiResult;

import app.reward.AppState;
import app.reward.DeviceInfo;
import app.reward.ReportTracker;
import app.reward.RewardsPrefs;

public class MyFirebaseMessagingService1 extends FirebaseMessagingService {

    /**
     * Uses the login id when a user token is saved and the registration id otherwise. Both default
     * to 0, and 0 stops the call before any request. A non-empty RegisterRequest is passed to
     * postRegistration, and errors are logged only in debug builds.
     */
    public final void sendUserRegistration(String fcmKeyToken) {
        long uid;
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L);
        } else {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L);
        }
        if (uid == 0) {
            return;
        }
        RxHelper.subscribeValue(new RequestCallback<RegisterRequest>() {

            @Override
            public void onError(Throwable t) {
                if (DebugLog.isDebug()) {
                    DebugLog.error(t);
                }
            }

            @Override
            public RegisterRequest doInBackground() {
                return new RegisterRequest(uid, fcmKeyToken);
            }

            @Override
            public void onSuccess(RegisterRequest registerRequest) {
                if (ObjectUtils.isEmpty(registerRequest)) {
                    return;
                }
                forwardRegistration(MyFirebaseMessagingService1.this, registerRequest);
            }
        });
    }

    /**
     * Posts the device parameters as a UTF-8 JSON body to initApp. A successful response with a
     * non-empty link is cached in RewardsPrefs and AppState, so later messages skip this request,
     * and is then shown as the tap target. Any other outcome reaching onNext or onError shows the
     * notification with an empty link and title.
     */
    public final void showOfferWallNotification(JsonObject jsonObject, String showModalId, String from, String title, String msg) {
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        RequestCall.create().setObservable(ApiClient.getApiClient().createService(ApiService.class).initApp(requestBody)).setObserver(new Observer<InitAppResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull InitAppResponse result) {
                if (result.isSuccess()) {
                    if (ObjectUtils.isNotEmpty(result) && !TextUtils.isEmpty(result.link)) {
                        RewardsPrefs.getRewardsPrefs().put("sp_offer_wall_link_url", result.link);
                        AppState.offerWallLinkLoaded = true;
                        OfferWallManager.getInstance().setLink(result.link);
                        OfferWallManager.getInstance().setTitle(getString(R.string.rewards_name));
                        String link = result.link + "?showmodalid=" + showModalId + "&from=" + from;
                        forwardLinkNotification(MyFirebaseMessagingService1.this, link, getString(R.string.rewards_name), title, msg);
                        return;
                    }
                }
                forwardLinkNotification(MyFirebaseMessagingService1.this, "", "", title, msg);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request still shows the notification, with no link, before the stack
                // trace is printed.
                forwardLinkNotification(MyFirebaseMessagingService1.this, "", "", title, msg);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        }).execute();
    }

    /**
     * Builds the device parameters with DeviceInfo.buildParams in a RequestCallback run by
     * RxHelper.subscribeValue, stores them on OfferWallManager and hands them to
     * showOfferWallNotification. If building fails or the object is empty, no notification is
     * shown.
     */
    public final void fetchConfigAndNotify(String showModalId, String from, String title, String msg) {

        RxHelper.subscribeValue(new RequestCallback<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                if (DebugLog.isDebug()) {
                    DebugLog.error("获取基础数据出错--> " + t);
                }
            }

            @Override
            public JsonObject doInBackground() {
                return DeviceInfo.buildParams();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (ObjectUtils.isEmpty(jsonObject)) {
                    return;
                }
                OfferWallManager.getInstance().setParams(jsonObject);
                forwardOfferWall(MyFirebaseMessagingService1.this, jsonObject, showModalId, from, title, msg);
            }
        });
    }

    // forwarding method to make the inner class method accessible
    public static void forwardOfferWall(MyFirebaseMessagingService1 outerClass, JsonObject jsonObject,
                                        String showModalId, String from,
                                        String title, String msg) {
        outerClass.showOfferWallNotification(jsonObject, showModalId, from, title, msg);
    }

    public static void forwardLinkNotification(MyFirebaseMessagingService1 outerClass,
                                               String link, String pageTitle,
                                               String title, String msg) {
        outerClass.showNotification(link, pageTitle, title, msg);
    }

    public static void forwardRegistration(MyFirebaseMessagingService1 outerClass, RegisterRequest request) {
        outerClass.postRegistration(request);
    }

    private static final String REGEX_OFFER_WALL_LINK = "^xblocal://offerwall\\?\\S+$";

    /**
     * Null or empty urls give false. The anchors in the pattern make find() act as a full-string
     * match.
     */
    public final boolean matchesPattern(Pattern pattern, final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Registration goes to the stat client's reportUserData. The reply is ignored, and a failure
     * only prints its stack trace.
     */
    public final void postRegistration(RegisterRequest registerRequest) {
        RequestCall.create().setObservable(ApiClient.getStatClient().createService(ApiService.class).reportUserData(registerRequest)).setObserver(new Observer<ApiResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ApiResult result) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        }).execute();
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public final void showNotification(String link, String pageTitle, String title, String msg) {

        // pending intent for when notification is dismissed
        Intent dismissIntent = new Intent(this, NotificationBroadcastReceiver.class);
        dismissIntent.setAction("notification_tapcoin");
        dismissIntent.putExtra("type", 1);

        PendingIntent onDismissPendingIntent = PendingIntent.getBroadcast(this, 0, dismissIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent clickIntent = new Intent(this, NotificationBroadcastReceiver.class);
        clickIntent.setAction("notification_tapcoin");
        // Type 2 marks the tap broadcast; the receiver's dismissal branch matches only type 1.
        clickIntent.putExtra("type", 2);
        // The link and title are empty strings for messages without an offer-wall destination.
        clickIntent.putExtra("extra_web_page_link", link);
        clickIntent.putExtra("extra_web_page_title", pageTitle);

        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "com.garlelio.gainer.rwapp.notification.channel.id";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(clickPendingIntent)
                        .setDeleteIntent(onDismissPendingIntent);

        // A null message leaves only the title. Text over 30 characters goes into expandable
        // BigTextStyle, and shorter text becomes the content text.
        if (msg != null) {
            if (msg.length() > 30) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg));
            } else {
                notificationBuilder.setContentText(msg);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O, and creating an existing channel again keeps the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "com.garlelio.gainer.rwapp.notification.channel.name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 1007 replaces any earlier notification and is the id the receiver cancels.
        notificationManager.notify(1007, notificationBuilder.build());
        // Reported with an empty message id, since no id is read from the message.
        ReportTracker.reportPush(1, 5, "", "");
    }

    /**
     * An offer-wall link reads showmodalid and placement, each null when absent. Both the
     * in-memory flag and the saved page link are needed to notify at once; otherwise the link is
     * fetched first. Any other link, including null, shows the notification with no link.
     */
    public final void handleMessageLink(String title, String msg, String link) {
        if (matchesPattern(Pattern.compile(REGEX_OFFER_WALL_LINK), link)) {
            Uri uri = Uri.parse(link);
            String showModalId = "";
            try {
                showModalId = uri.getQueryParameter("showmodalid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String from = "";
            try {
                from = uri.getQueryParameter("placement");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String pageLink = RewardsPrefs.getRewardsPrefs().getString("sp_offer_wall_link_url");
            if (AppState.offerWallLinkLoaded && !TextUtils.isEmpty(pageLink)) {
                OfferWallManager.getInstance().setLink(pageLink);
                OfferWallManager.getInstance().setTitle(getString(R.string.rewards_name));
                String fullLink = pageLink
                        + "?showmodalid=" + showModalId
                        + "&from=" + from;
                showNotification(fullLink, getString(R.string.rewards_name), title, msg);
            } else {
                fetchConfigAndNotify(showModalId, from, title, msg);
            }
        } else {
            showNotification("", "", title, msg);
        }
    }


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Receipt is reported for every message, with an empty message id, before the payload is
        // read.
        ReportTracker.reportPush(1, 1, "", "");

        try {
            if (DebugLog.isDebug()) {
                DebugLog.debug("remoteMessage From: " + remoteMessage.getFrom());
            }

            // Only data messages lead to a notification here; missing keys arrive as null, and a
            // null link shows the plain notification.
            if (remoteMessage.getData().size() > 0) {
                if (DebugLog.isDebug()) {
                    DebugLog.debug("remoteMessage: " + remoteMessage.getData());
                }
                String title = remoteMessage.getData().get("title");
                String text = remoteMessage.getData().get("text");
                String link = remoteMessage.getData().get("link");
                handleMessageLink(title, text, link);
            }
            if (ObjectUtils.isNotEmpty(remoteMessage.getNotification())) {
                if (DebugLog.isDebug()) {
                    DebugLog.debug("remoteMessage: " + remoteMessage.getNotification());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(e);
        }
    }


    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        if (DebugLog.isDebug()) {
            DebugLog.debug("FirebaseMessaging Refreshed token: " + s);
        }
        // A non-empty token is stored only when it differs from the saved one, while registration
        // is attempted on every call.
        if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token"))) {
            RewardsPrefs.getRewardsPrefs().put("sp_fcm_token", s);
        }
        sendUserRegistration(s);
    }

}

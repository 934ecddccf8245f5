/*
 * Turns incoming Firebase data messages into one system notification and keeps the push token
 * registered with the server. onMessageReceived reads title, text, link and msg_id and passes them
 * to handleMessageLink, which opens MainActivity unless the link uses the offer-wall scheme. For
 * an offer-wall link it uses the page link cached in RewardsPrefs when
 * AppState.offerWallLinkLoaded is set. Otherwise fetchConfigAndNotify builds device parameters,
 * and showOfferWallNotification posts them to initApp, caches the returned link and then notifies.
 * onNewToken saves the token and sends it with the stored user id through postRegistration, and
 * the anonymous callbacks reach instance methods through the static forward methods.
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
import com.garlelio.gainer.rwapp.ui.main.MainActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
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

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Chooses which stored user id to send. With no saved user token it takes the id saved at
     * registration, otherwise the id saved at login. Both reads default to 0, and 0 ends the call
     * with nothing sent. The RegisterRequest is built in the callback and, when not empty, goes to
     * postRegistration; errors are logged only in debug builds.
     */
    public final void sendUserRegistration(String fcmKeyToken) {
        long uid;
        if (TextUtils.isEmpty(RewardsPrefs.getRewardsPrefs().getString("sp_user_token"))) {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_register", 0L);
        } else {
            uid = RewardsPrefs.getRewardsPrefs().getLong("sp_user_uid_login", 0L);
        }
        // For example, a fresh install with neither id stored reads 0 here and no request is made.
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
                forwardRegistration(MyFirebaseMessagingService.this, registerRequest);
            }
        });
    }

    /**
     * Posts the device parameters as a UTF-8 JSON body to initApp, and each onNext or onError call
     * ends in exactly one notification. A successful response with non-empty data leads to the
     * offer-wall page; anything else leads to MainActivity.
     */
    public final void showOfferWallNotification(JsonObject jsonObject, String showModalId, String from, String title, String msg, String msgId) {
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        RequestCall.create().setObservable(ApiClient.getApiClient().createService(ApiService.class).initApp(requestBody)).setObserver(new Observer<InitAppResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull InitAppResponse result) {
                if (result.isSuccess()) {
                    if (ObjectUtils.isNotEmpty(result.data)) {
                        // Saving the link and setting the flag lets later offer-wall messages in
                        // handleMessageLink build the intent directly instead of calling initApp
                        // again.
                        RewardsPrefs.getRewardsPrefs().put("sp_offer_wall_link_url", result.data);
                        AppState.offerWallLinkLoaded = true;
                        OfferWallManager.getInstance().setLink(result.data);
                        OfferWallManager.getInstance().setTitle(getString(R.string.rewards_name));

                        Map<String, String> extras = new HashMap<>();
                        // String.valueOf writes a null id as the text "null", while a null from is
                        // stored as null.
                        extras.put("showmodalid", String.valueOf(showModalId));
                        extras.put("from", from);
                        Intent resultIntent = OfferWallManager.getInstance().createIntent(MyFirebaseMessagingService.this, extras);
                        // setFlags replaces any flags createIntent put on the intent, leaving only
                        // NEW_TASK.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        forwardNotification(MyFirebaseMessagingService.this, resultIntent, title, msg, msgId);
                        return;
                    }
                }
                // Reached when the response is unsuccessful or carries empty data, so the user
                // still gets the notification, opening MainActivity with CLEAR_TOP.
                Intent mainIntent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                forwardNotification(MyFirebaseMessagingService.this, mainIntent, title, msg, msgId);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request takes the same MainActivity fallback before the stack trace is
                // printed, so the push is still shown.
                Intent mainIntent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                forwardNotification(MyFirebaseMessagingService.this, mainIntent, title, msg, msgId);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        }).execute();
    }

    /**
     * Builds the device parameters with DeviceInfo.buildParams in a RequestCallback run by
     * RxHelper.subscribeValue, stores them on OfferWallManager and passes them to
     * showOfferWallNotification. If building fails or gives an empty object, no notification is
     * shown for this message.
     */
    public final void fetchConfigAndNotify(String showModalId, String from, String title, String msg, String msgId) {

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
                forwardOfferWall(MyFirebaseMessagingService.this, jsonObject, showModalId, from, title, msg, msgId);
            }
        });
    }

    // forwarding method to make the inner class method accessible
    public static void forwardOfferWall(MyFirebaseMessagingService outerClass, JsonObject jsonObject,
                                        String showModalId, String from,
                                        String title, String msg, String msgId) {
        outerClass.showOfferWallNotification(jsonObject, showModalId, from, title, msg, msgId);
    }

    public static void forwardNotification(MyFirebaseMessagingService outerClass,
                                           Intent intent,
                                           String title, String msg, String msgId) {
        outerClass.showNotification(intent, title, msg, msgId);
    }

    public static void forwardRegistration(MyFirebaseMessagingService outerClass, RegisterRequest request) {
        outerClass.postRegistration(request);
    }

    private static final String REGEX_OFFER_WALL_LINK = "^xblocal://offerwall\\?\\S+$";

    /**
     * Null or empty urls return false before the pattern is used. Because the pattern is anchored
     * at both ends, find() here succeeds only on a full-string match.
     */
    public final boolean matchesPattern(Pattern pattern, final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Sends the registration through the stat client's reportUserData. The response is ignored,
     * and a failure only prints its stack trace, with no retry.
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
    public final void showNotification(Intent resultIntent, String title, String msg, String msgId) {

        // FLAG_UPDATE_CURRENT makes a repeat call with request code 0 refresh the extras of an
        // existing PendingIntent, so the newest msgId is the one delivered. From API level 31 the
        // platform requires a mutability flag, so FLAG_IMMUTABLE is added above 30.
        int notificationMutability = PendingIntent.FLAG_UPDATE_CURRENT;
        if (android.os.Build.VERSION.SDK_INT > 30) {
            notificationMutability |= PendingIntent.FLAG_IMMUTABLE;
        }

        // pending intent for when notification is dismissed
        Intent dismissIntent = new Intent(this, NotificationBroadcastReceiver.class);
        // This action with type 1 is what NotificationBroadcastReceiver checks before it cancels
        // notification 1007 and reports the dismissal with this msgId.
        dismissIntent.setAction("notification_tapcoin");
        dismissIntent.putExtra("type", 1);
        dismissIntent.putExtra("extra_notification_msg_id", msgId);
        PendingIntent onDismissPendingIntent = PendingIntent.getBroadcast(this, 0, dismissIntent, notificationMutability);

        // The extras go on the caller's intent, so the screen that opens receives the click marker
        // and the id of the message.
        resultIntent.putExtra("extra_notification_click", true);
        resultIntent.putExtra("extra_notification_msg_id", msgId);
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, notificationMutability);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder and the channel created below must use this same id, since on Android O and
        // later a notification posted to a channel that does not exist is not shown.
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

        // A null message leaves only the title. A message over 30 characters, for example a
        // 45-character text, goes into BigTextStyle so it can expand, and 30 or fewer is set as
        // plain content text.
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

        // Channels exist only from Android O. Creating one whose id already exists keeps the
        // settings the user changed, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "com.garlelio.gainer.rwapp.notification.channel.name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 1007 makes each new notification replace the previous one, and the receiver
        // cancels this same id.
        notificationManager.notify(1007, notificationBuilder.build());
        // Reported after posting. onMessageReceived reports the same msgId with 1, and the
        // receiver reports it with 3.
        ReportTracker.reportPush(1, 5, "", msgId);
    }

    /**
     * Picks what a tap opens. An offer-wall link with a cached page link gives an offer-wall
     * notification at once. An offer-wall link without one goes through fetchConfigAndNotify. Any
     * other link, including null, gives a MainActivity notification.
     */
    public final void handleMessageLink(String title, String msg, String link, String msgId) {
        if (matchesPattern(Pattern.compile(REGEX_OFFER_WALL_LINK), link)) {
            Uri uri = Uri.parse(link);
            String showModalId = "";
            try {
                // getQueryParameter returns null when the key is absent, and that null replaces
                // the empty default.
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
            // Both the in-memory flag and the saved link must be present; if either is missing,
            // the link is fetched again through initApp.
            if (AppState.offerWallLinkLoaded && !TextUtils.isEmpty(pageLink)) {
                OfferWallManager.getInstance().setLink(pageLink);
                OfferWallManager.getInstance().setTitle(getString(R.string.rewards_name));

                Map<String, String> extras = new HashMap<>();
                extras.put("showmodalid", String.valueOf(showModalId));
                extras.put("from", from);
                Intent resultIntent = OfferWallManager.getInstance().createIntent(MyFirebaseMessagingService.this, extras);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                showNotification(resultIntent, title, msg, msgId);
            } else {
                fetchConfigAndNotify(showModalId, from, title, msg, msgId);
            }
        } else {
            Intent mainIntent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showNotification(mainIntent, title, msg, msgId);
        }
    }


    /**
     * msg_id is read in its own try block, so the receipt report below goes out even if reading
     * the data fails; the id stays empty when there is no data. Only data messages produce a
     * notification here, and a notification payload is only logged.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String msgId = "";
        try {
            if (remoteMessage.getData().size() > 0) {
                msgId = remoteMessage.getData().get("msg_id");
                if (DebugLog.isDebug()) {
                    DebugLog.debug("msg_id: " + msgId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error(e);
        }
        ReportTracker.reportPush(1, 1, "", msgId);

        try {
            if (DebugLog.isDebug()) {
                DebugLog.debug("remoteMessage From: " + remoteMessage.getFrom());
            }

            if (remoteMessage.getData().size() > 0) {
                if (DebugLog.isDebug()) {
                    DebugLog.debug("remoteMessage: " + remoteMessage.getData());
                }
                String title = remoteMessage.getData().get("title");
                String text = remoteMessage.getData().get("text");
                String link = remoteMessage.getData().get("link");
                // Missing keys arrive as null. A null link fails matchesPattern and leads to the
                // MainActivity notification.
                handleMessageLink(title, text, link, msgId);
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


    /**
     * A non-empty token is saved only when it differs from the stored one, but registration is
     * attempted on every call, even for an unchanged or empty token.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        if (DebugLog.isDebug()) {
            DebugLog.debug("FirebaseMessaging Refreshed token: " + s);
        }
        if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, RewardsPrefs.getRewardsPrefs().getString("sp_fcm_token"))) {
            RewardsPrefs.getRewardsPrefs().put("sp_fcm_token", s);
        }
        sendUserRegistration(s);
    }

}

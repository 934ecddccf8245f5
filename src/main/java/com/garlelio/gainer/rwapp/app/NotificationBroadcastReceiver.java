/*
 * Handles broadcasts from the notifications' delete intents. For action "notification_tapcoin"
 * with type 1 it cancels notification 1007 and reports the dismissal with the msg id extra; every
 * other broadcast is only logged in debug builds.
 */
package com.garlelio.gainer.rwapp.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.DebugLog;

import app.reward.ReportTracker;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The default is -1 when no type extra is present, so such intents skip the dismissal
        // branch.
        final int type = intent.getIntExtra("type", -1);
        if (DebugLog.isDebug()) {
            DebugLog.debug("action: " + action + ", type: " + type);
        }
        if (action.equals("notification_tapcoin") && type == 1) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1007);
            final String msgId = intent.getStringExtra("extra_notification_msg_id");
            ReportTracker.reportPush(1, 3, "", msgId);
        }
    }
}

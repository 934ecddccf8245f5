package com.garlelio.gainer.rwapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.ClipboardUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import app.reward.CookieHelper;
import util.AppContext;

/**
 * Small static helpers shared by the screens, the web pages' bridge and the network layer.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gzip form of data, or null when it cannot be made. */
    public static byte[] gzipCompress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(data);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Logs an analytics event (AppsFlyer) with one value under the event's name. */
    public static void trackEvent(String eventName, Object value) {
        Object sent = value instanceof Throwable ? String.valueOf(value) : value;
        AppsFlyerLib.getInstance().logEvent(AppContext.get(), eventName, Collections.singletonMap(eventName, sent));
    }

    /** Opens the app's page in the Play Store app, or on the Play web site without it. */
    public static void openGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startSafely(context, intent);
        }
    }

    public static void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(AppContext.get(), intent);
    }

    /**
     * Opens url outside the app (a page asked it through openUrlOutSide), falling back to
     * fallbackUrl when nothing handles url. Type 1 sends it to the Play Store app; newTask starts
     * it in a task of its own.
     */
    public static void openLink(Activity activity, String url, String fallbackUrl, int type, boolean newTask) {
        if (activity == null || url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (type == 1) intent.setPackage("com.android.vending");
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            intent.setData(Uri.parse(fallbackUrl == null ? url : fallbackUrl));
            startSafely(activity, intent);
        }
    }

    /** The host of url, or null when it has none. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** Writes the WebView cookies set so far to disk. */
    public static void flushCookies() {
        CookieHelper.getInstance().flushCookies();
    }

    public static void copyToClipboard(String text) {
        ClipboardUtils.copyText(text);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Coins with thousands separators: 1234567 gives "1,234,567". */
    public static String longToText(long value) {
        return String.format(Locale.US, "%,d", value);
    }

    /** A UTC "yyyy-MM-dd'T'HH:mm:ss'Z'" time as local "yyyy-MM-dd HH:mm"; other text as it is. */
    public static String utcToLocalTime(String utc) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = in.parse(utc);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return utc;
        }
    }

    private static void startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

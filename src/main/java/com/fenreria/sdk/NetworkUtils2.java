/*
 * Helpers for request parameters: a random alphanumeric string drawn from ALPHABET, and a coarse
 * network classification. getNetworkType maps the active connection to a numeric code, and
 * getNetworkName turns that code into the label sent with requests.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Random;

public class NetworkUtils2 {

    public static String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Returns 2 for Wi-Fi. For mobile it returns 3 only when the subtype is UMTS and the device is
     * not roaming, otherwise 4. No active network, or any other type, gives 0.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) return 0;
        int type = ni.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            type = 2;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subtype = ni.getSubtype();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm == null) return 0;
            type = (subtype == TelephonyManager.NETWORK_TYPE_UMTS && !tm.isNetworkRoaming() ? 3 : 4);
        } else {
            type = 0;
        }
        return type;
    }
    
    /**
     * Creates a new Random on each call; a len of 0 gives an empty string.
     */
    public static String randomString(int len) {
        Random random = new Random();
        //StringBuffer 可变对象
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<len; i++){
            //生成[0, 62)之间的整数 这里ALPHABET.length()=62
            int number = random.nextInt(62);
            //charAt() 返回指定索引处的字符 StringBuffer.append() 追加字符串
            sb.append(ALPHABET.charAt(number));
        }
        //返回随机字符
        return sb.toString();
    }

    /**
     * Code 0, and any code not listed, falls through to an empty string.
     */
    public static String getNetworkName(Context context) {
        int netType = getNetworkType(context);
        switch (netType) {
            case 1:
                return "";
            case 2:
                return "wifi";
            case 3:
                return "3G";
            case 4:
                return "2G/4G";
        }
        return "";
    }
}

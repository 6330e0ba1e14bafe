/*
 * Keeps, per host URL, a cached IP string, a second string under an "ipsip_" key and an expiry
 * time, all in one private shared preferences file. Each key is a prefix plus the host URL, writes
 * commit synchronously, and every failure is logged rather than thrown.
 */
package com.beltanex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltanex.sdk.FYLogger;

public final class IpCache {
    /**
     * Stores now plus gap as the expiry, e.g. a gap of 60000 ms makes the entry expire one minute
     * from now.
     */
    public static void setCacheTime(Context context, long gap, String hostUrl) {
        try {
            SharedPreferences.Editor ed = context.getSharedPreferences("feiyu_lib_ip_isp", Context.MODE_PRIVATE).edit();
            long cacheTime = System.currentTimeMillis() + gap;
            ed.putLong("cache_ti_" + hostUrl, cacheTime);
            ed.commit();
        } catch (Exception e) {
            FYLogger.error("setCacheTime error", e);
        }
    }

    public static void setIp(Context context, String ip, String hostUrl) {
        try {
            SharedPreferences.Editor ed = context.getSharedPreferences("feiyu_lib_ip_isp", Context.MODE_PRIVATE).edit();
            ed.putString("ip_" + hostUrl, ip);
            ed.commit();
        } catch (Exception e) {
            FYLogger.error("setIp error", e);
        }
    }

    /**
     * Returns true when no expiry was stored (default 0), when the current time is past it, or
     * when reading fails, so an unknown state counts as expired.
     */
    public static boolean isOverCacheTime(Context context, String hostUrl) {
        boolean overtime = true;
        try {
            SharedPreferences shared = context.getSharedPreferences("feiyu_lib_ip_isp", Context.MODE_PRIVATE);
            long cacheTime = shared.getLong("cache_ti_" + hostUrl, 0);
            long currentTime = System.currentTimeMillis();
            overtime = currentTime > cacheTime;
        } catch (Exception e) {
            FYLogger.error("isOverCacheTime error", e);
        }

        return overtime;
    }

    /**
     * Returns null when nothing is stored for this host or the read fails; the expiry is not
     * checked here.
     */
    public static String getIp(Context context, String hostUrl) {
        String ip = null;
        try {
            SharedPreferences shared = context.getSharedPreferences("feiyu_lib_ip_isp", Context.MODE_PRIVATE);
            ip = shared.getString("ip_" + hostUrl, null);
        } catch (Exception e) {
            FYLogger.error("getIp error", e);
        }
        return ip;
    }

    public static void setIpIsp(Context context, String ipIsp, String hostUrl) {
        try {
            SharedPreferences.Editor ed = context.getSharedPreferences("feiyu_lib_ip_isp", Context.MODE_PRIVATE).edit();
            ed.putString("ipsip_" + hostUrl, ipIsp);
            ed.commit();
        } catch (Exception e) {
            FYLogger.error("setIpIsp error", e);
        }
    }

    /**
     * Null when absent or on failure, as with getIp.
     */
    public static String getIpIsp(Context context, String hostUrl) {
        String ipIsp = null;
        try {
            SharedPreferences shared = context.getSharedPreferences("feiyu_lib_ip_isp", Context.MODE_PRIVATE);
            ipIsp = shared.getString("ipsip_" + hostUrl, null);
        } catch (Exception e) {
            FYLogger.error("getIpIsp error", e);
        }
        return ipIsp;
    }
}

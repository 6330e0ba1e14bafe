/*
 * Keeps the SDK's persisted settings in one private SharedPreferences file and builds the server
 * endpoint URLs from them. Each getter returns a built-in default when the key is missing or
 * reading throws. Each setter writes with a synchronous commit and only logs failures. The SDK and
 * IP server base URLs are stored without a trailing slash, so the build methods can append paths
 * that start with a slash. When no base is stored, it comes from siteUrl plus a fixed suffix.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public final class SdkPrefs
{
    /**
     * Every key below lives in this one file, so each getter finds only what a setter here wrote
     * under the same name.
     */
    private static String prefsName = "feiyu_lib_preferences";
    /** The platform's servers stand at the app's one address setting (QKYHttpConfig.SITE_URL reads the same property). */
    private static String siteUrl() {
        // All trailing slashes are stripped, however many, so a property ending in two slashes
        // still joins cleanly with the suffixes appended in getSdkServerUrl and getIpServerUrl.
        return System.getProperty("nortatec.server", "http://127.0.0.1:8090").replaceAll("/+$", "");
    }

    public static long getGapNumber(Context context)
    {
        // Zero is returned both when no offset was ever stored and when reading fails.
        long gap = 0;
        try
        {
            gap = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("feiyu_gap_number", 0);
        }
        catch (Exception e)
        {
            FYLogger.error("getTiGap error", e);
        }
        return gap;
    }

    static void setUrlIpTimeOutSecond(Context context, int seconds)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putInt("feiyu_url_get_ip_timeout", seconds);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setUrlIpTimeOutSecond error", e);
        }
    }

    public static void setGapNumber(Context context, long serverTime)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // Stores the server clock minus the local clock. A server time of 1,000,500 ms read at
            // local time 1,000,000 ms stores 500, and the offset is only as recent as the last
            // call.
            editor.putLong("feiyu_gap_number", serverTime - System.currentTimeMillis());
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setTiGap error", e);
        }
    }

    public static void setRing(Context context, String ring)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("feiyu_ring", ring);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setRing error", e);
        }
    }

    public static void setVibratorEnabled(Context context, boolean enabled)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("feiyu_vibrator_enabled", enabled);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setVibratorEnabled error", e);
        }
    }

    public static String getRing(Context context)
    {
        String ring;
        try
        {
            // The default is the system's default ringtone URI as a string, used when no ring was
            // ever set.
            ring = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("feiyu_ring", Settings.System.DEFAULT_RINGTONE_URI.toString());
            String str = "getRing == ring:" + ring;
            FYLogger.debug();
            // The stored marker no_ring, in any letter case, turns into null, so null from this
            // method stands for no ringtone.
            if ("no_ring".equalsIgnoreCase(ring))
                ring = null;
        }
        catch (Exception e)
        {
            FYLogger.error("setRing error", e);
            // On a read error the default ringtone is returned, never null, unlike the no_ring
            // case.
            ring = Settings.System.DEFAULT_RINGTONE_URI.toString();
        }
        return ring;
    }

    static void setUrlCacheTime(Context context, long cacheTime)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // Stored as given. isUrlOverCacheTime compares it with System.currentTimeMillis, so
            // the value has to be an absolute expiry time, not a duration.
            editor.putLong("feiyu_url_cache_time", cacheTime);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setUrlCacheTime error", e);
        }
    }

    static void setSdkServerUrl(Context context, String serverUrl)
    {
        try
        {
            // Removes one trailing slash, so build methods that append a path starting with a
            // slash do not produce a double slash. A null URL throws here and is only logged.
            String url = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("feiyu_url_server_sdk", url);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setServerIp error", e);
        }
    }

    static void setServerSdkHost(Context context, String host)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("feiyu_url_server_sdk_host", host);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setServerSDKHost error", e);
        }
    }

    public static boolean getVibratorEnabled(Context context)
    {
        boolean enabled = true;
        try
        {
            // Vibration defaults to on, both when unset and when reading fails.
            enabled = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("feiyu_vibrator_enabled", true);
        }
        catch (Exception e)
        {
            FYLogger.error("getVibratorEnabled error", e);
        }
        return enabled;
    }

    static void setIpServerUrl(Context context, String serverUrl)
    {
        try
        {
            String url = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("feiyu_url_server_ip", url);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setServerIp error", e);
        }
    }

    static boolean isUrlOverCacheTime(Context context)
    {
        boolean overCacheTime = true;
        try
        {
            // 0 means no expiry was ever stored and always lies in the past, so the URLs count as
            // expired until setUrlCacheTime records a future time.
            long cacheTime = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("feiyu_url_cache_time", 0L);
            // Equal times still count as fresh: with 5000 stored, a current time of 5000 gives
            // false and 5001 gives true.
            if (System.currentTimeMillis() <= cacheTime)
                overCacheTime = false;
        }
        catch (Exception e)
        {
            FYLogger.error("isUrlOverCacheTime error", e);
        }
        return overCacheTime;
    }

    static String getServerSdkHost(Context context)
    {
        String host;
        try
        {
            // CallbackTask and NetworkCallTask set this name as the host on their requests. The
            // built-in name is used when none was stored.
            host = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("feiyu_url_server_sdk_host", "sdk.callplatform.example");
        }
        catch (Exception e)
        {
            FYLogger.error("getServerSDKHost error", e);
            host = "sdk.callplatform.example";
        }
        return host;
    }

    static void setServerIpHost(Context context, String host)
    {
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("feiyu_url_server_ip_host", host);
            editor.commit();
        }
        catch (Exception e)
        {
            FYLogger.error("setServerIpHost error", e);
        }
    }

    static String getServerIpHost(Context context)
    {
        String host;
        try
        {
            host = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("feiyu_url_server_ip_host", "ip.callplatform.example");
        }
        catch (Exception e)
        {
            FYLogger.error("getServerIpHost error", e);
            host = "ip.callplatform.example";
        }
        return host;
    }

    static int getUrlIpTimeOutSecond(Context context)
    {
        // Two seconds is the fallback in both the unset and the failure case.
        int seconds = 2;
        try
        {
            seconds = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("feiyu_url_get_ip_timeout", 2);
        }
        catch (Exception e)
        {
            FYLogger.error("getUrlIpTimeOutSecond error", e);
        }
        return seconds;
    }

    /**
     * This and the other build methods below append a fixed path to the SDK server base, except
     * buildIpInfoUrl, which uses the IP server base. Each reads the stored base anew, so a base
     * saved by setSdkServerUrl applies to the next URL built.
     */
    static String buildUploadLogUrl(Context context)
    {
        return getSdkServerUrl(context) + "/log!upload.action";
    }

    static String buildInitClientInfoUrl(Context context)
    {
        return getSdkServerUrl(context) + "/info!initClientInfo.action";
    }

    static String buildConnectInfoUrl(Context context)
    {
        return getSdkServerUrl(context) + "/accountau/auth!getConnectInfo.action";
    }

    static String buildNetworkCallUrl(Context context)
    {
        return getSdkServerUrl(context) + "/accountau/auth!networkcall.action";
    }

    static String buildCallbackUrl(Context context)
    {
        return getSdkServerUrl(context) + "/accountau/auth!cb.action";
    }

    static String buildAccountOnlineStatusUrl(Context context)
    {
        return getSdkServerUrl(context) + "/accountau/accountstatus!getAccountOnlineStatus.action";
    }

    static String buildOfflineUrl(Context context)
    {
        return getSdkServerUrl(context) + "/accountau/accountstatus!offline.action";
    }

    static String buildIpInfoUrl(Context context)
    {
        return getIpServerUrl(context) + "/info!getIpInfo.action";
    }

    private static String getSdkServerUrl(Context context)
    {
        String url;
        try
        {
            // A stored value wins. Without one, the base is siteUrl plus /fysdk, and siteUrl reads
            // the system property again on each call.
            url = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("feiyu_url_server_sdk", siteUrl() + "/fysdk");
        }
        catch (Exception e)
        {
            FYLogger.error("getServerIp error", e);
            url = siteUrl() + "/fysdk";
        }
        return url;
    }

    private static String getIpServerUrl(Context context)
    {
        String url;
        try
        {
            // Same pattern as getSdkServerUrl, with /fyip as the suffix and the key written by
            // setIpServerUrl.
            url = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("feiyu_url_server_ip", siteUrl() + "/fyip");
        }
        catch (Exception e)
        {
            FYLogger.error("getServerIp error", e);
            url = siteUrl() + "/fyip";
        }
        return url;
    }
}

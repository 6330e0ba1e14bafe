package com.beltanex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * SDK settings in the private "feiyu_lib_preferences" file. Every accessor catches and logs
 * exceptions: getters then return their default, and setters store nothing.
 */
public final class SdkPrefs
{
    private static String prefsName = "feiyu_lib_preferences";
    /** The platform's servers stand at the app's one address setting (QKYHttpConfig.SITE_URL reads the same property). */
    private static String siteUrl() {
        return System.getProperty("nortatec.server", "http://127.0.0.1:8090").replaceAll("/+$", "");
    }

    /**
     * Offset in ms to add to the local clock, as stored by setGapNumber; 0 when never set.
     */
    public static long getGapNumber(Context paramContext)
    {
        long l = 0;
        try
        {
            l = paramContext.getSharedPreferences(prefsName, 0).getLong("feiyu_gap_number", 0);
        }
        catch (Exception localException)
        {
            FYLogger.error("getTiGap error", localException);
        }
        return l;
    }

    static void setUrlIpTimeOutSecond(Context paramContext, int paramInt)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putInt("feiyu_url_get_ip_timeout", paramInt);
            // commit() writes synchronously and blocks until the value is stored.
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setUrlIpTimeOutSecond error", localException);
        }
    }

    public static void setGapNumber(Context paramContext, long paramLong)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            // Stored as the given time minus the local clock at save time: given 1,000,500 while
            // the clock reads 1,000,000 stores 500.
            localEditor.putLong("feiyu_gap_number", paramLong - System.currentTimeMillis());
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setTiGap error", localException);
        }
    }

    public static void setRing(Context paramContext, String paramString)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putString("feiyu_ring", paramString);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setRing error", localException);
        }
    }

    public static void setVibratorEnabled(Context paramContext, boolean paramBoolean)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putBoolean("feiyu_vibrator_enabled", paramBoolean);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setVibratorEnabled error", localException);
        }
    }

    public static String getRing(Context paramContext)
    {
        String ring;
        try
        {
            // An unset ring falls back to the system default ringtone URI.
            ring = paramContext.getSharedPreferences(prefsName, 0).getString("feiyu_ring", Settings.System.DEFAULT_RINGTONE_URI.toString());
            String str = "getRing == ring:" + ring;
            FYLogger.debug();
            // "no_ring" in any letter case means silent and comes back as null, so callers must
            // handle null.
            if ("no_ring".equalsIgnoreCase(ring))
                ring = null;
        }
        catch (Exception localException)
        {
            FYLogger.error("setRing error", localException);
            // Errors yield the default ringtone, never null.
            ring = Settings.System.DEFAULT_RINGTONE_URI.toString();
        }
        return ring;
    }

    /**
     * Takes an absolute expiry time in ms, which isUrlOverCacheTime compares against
     * System.currentTimeMillis().
     */
    static void setUrlCacheTime(Context paramContext, long paramLong)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putLong("feiyu_url_cache_time", paramLong);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setUrlCacheTime error", localException);
        }
    }

    static void setSdkServerUrl(Context paramContext, String paramString)
    {
        try
        {
            String url = paramString.endsWith("/") ? paramString.substring(0, paramString.length() - 1) : paramString;
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putString("feiyu_url_server_sdk", url);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setServerIp error", localException);
        }
    }

    static void setServerSdkHost(Context paramContext, String paramString)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putString("feiyu_url_server_sdk_host", paramString);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setServerSDKHost error", localException);
        }
    }

    public static boolean getVibratorEnabled(Context paramContext)
    {
        boolean bool = true;
        try
        {
            bool = paramContext.getSharedPreferences(prefsName, 0).getBoolean("feiyu_vibrator_enabled", true);
        }
        catch (Exception localException)
        {
            FYLogger.error("getVibratorEnabled error", localException);
        }
        return bool;
    }

    static void setIpServerUrl(Context paramContext, String paramString)
    {
        try
        {
            String url = paramString.endsWith("/") ? paramString.substring(0, paramString.length() - 1) : paramString;
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putString("feiyu_url_server_ip", url);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setServerIp error", localException);
        }
    }

    static boolean isUrlOverCacheTime(Context paramContext)
    {
        boolean bool = true;
        try
        {
            // Unset (0) or an error counts as expired.
            long l = paramContext.getSharedPreferences(prefsName, 0).getLong("feiyu_url_cache_time", 0L);
            // The cache stays valid up to and including the stored instant.
            if (System.currentTimeMillis() <= l)
                bool = false;
        }
        catch (Exception localException)
        {
            FYLogger.error("isUrlOverCacheTime error", localException);
        }
        return bool;
    }

    static String getServerSdkHost(Context paramContext)
    {
        String host;
        try
        {
            // Default host when none has been stored.
            host = paramContext.getSharedPreferences(prefsName, 0).getString("feiyu_url_server_sdk_host", "sdk.callplatform.example");
        }
        catch (Exception localException)
        {
            FYLogger.error("getServerSDKHost error", localException);
            host = "sdk.callplatform.example";
        }
        return host;
    }

    static void setServerIpHost(Context paramContext, String paramString)
    {
        try
        {
            SharedPreferences.Editor localEditor = paramContext.getSharedPreferences(prefsName, 0).edit();
            localEditor.putString("feiyu_url_server_ip_host", paramString);
            localEditor.commit();
        }
        catch (Exception localException)
        {
            FYLogger.error("setServerIpHost error", localException);
        }
    }

    static String getServerIpHost(Context paramContext)
    {
        String host;
        try
        {
            host = paramContext.getSharedPreferences(prefsName, 0).getString("feiyu_url_server_ip_host", "ip.callplatform.example");
        }
        catch (Exception localException)
        {
            FYLogger.error("getServerIpHost error", localException);
            host = "ip.callplatform.example";
        }
        return host;
    }

    static int getUrlIpTimeOutSecond(Context paramContext)
    {
        int i = 2;
        try
        {
            // Default 2 when unset or unreadable.
            i = paramContext.getSharedPreferences(prefsName, 0).getInt("feiyu_url_get_ip_timeout", 2);
        }
        catch (Exception localException)
        {
            FYLogger.error("getUrlIpTimeOutSecond error", localException);
        }
        return i;
    }

    /**
     * Every endpoint except buildIpInfoUrl hangs off the SDK server URL.
     */
    static String buildUploadLogUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/log!upload.action";
    }

    static String buildInitClientInfoUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/info!initClientInfo.action";
    }

    static String buildConnectInfoUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/accountau/auth!getConnectInfo.action";
    }

    static String buildNetworkCallUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/accountau/auth!networkcall.action";
    }

    static String buildCallbackUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/accountau/auth!cb.action";
    }

    static String buildAccountOnlineStatusUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/accountau/accountstatus!getAccountOnlineStatus.action";
    }

    static String buildOfflineUrl(Context paramContext)
    {
        return getSdkServerUrl(paramContext) + "/accountau/accountstatus!offline.action";
    }

    static String buildIpInfoUrl(Context paramContext)
    {
        return getIpServerUrl(paramContext) + "/info!getIpInfo.action";
    }

    private static String getSdkServerUrl(Context paramContext)
    {
        String url;
        try
        {
            // The default is derived from siteUrl() on every call, so the system property applies
            // until setSdkServerUrl stores a value.
            url = paramContext.getSharedPreferences(prefsName, 0).getString("feiyu_url_server_sdk", siteUrl() + "/fysdk");
        }
        catch (Exception localException)
        {
            FYLogger.error("getServerIp error", localException);
            url = siteUrl() + "/fysdk";
        }
        return url;
    }

    private static String getIpServerUrl(Context paramContext)
    {
        String url;
        try
        {
            url = paramContext.getSharedPreferences(prefsName, 0).getString("feiyu_url_server_ip", siteUrl() + "/fyip");
        }
        catch (Exception localException)
        {
            FYLogger.error("getServerIp error", localException);
            url = siteUrl() + "/fyip";
        }
        return url;
    }
}

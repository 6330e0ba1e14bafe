package com.beltanex.sdk;

import android.content.Context;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;

/**
 * Tells the platform that the account went offline (FYClient.disconnect); the answer is only logged.
 */
final class ReportOfflineTask implements Runnable
{
    private Context context;
    private String accountId;
    private String phoneId;

    ReportOfflineTask(Context context, String accountId, String phoneId)
    {
        this.context = context;
        this.accountId = accountId;
        this.phoneId = phoneId;
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest request = new HttpRequest(SdkPrefs.buildOfflineUrl(this.context));
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            if (this.phoneId != null)
                request.putParam("phoneId", this.phoneId);
            HttpResponse response = ApiCaller.send(this.context, request);
            FYLogger.log(FYLogger.INFO, "client", "offline " + this.accountId + ":" + response);
        }
        catch (Exception e)
        {
            FYLogger.error("client", "Exception ReportOffline", e);
        }
    }
}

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

    ReportOfflineTask(Context paramContext, String paramString1, String paramString2)
    {
        this.context = paramContext;
        this.accountId = paramString1;
        this.phoneId = paramString2;
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest localHttpRequest = new HttpRequest(SdkPrefs.buildOfflineUrl(this.context));
            localHttpRequest.setHost(SdkPrefs.getServerSdkHost(this.context));
            // Without a phoneId the request is sent with no parameters.
            if (this.phoneId != null)
                localHttpRequest.putParam("phoneId", this.phoneId);
            HttpResponse localHttpResponse = ApiCaller.send(this.context, localHttpRequest);
            // The answer is logged whatever its status. Nothing is retried or reported back.
            FYLogger.log(2, "client", "offline " + this.accountId + ":" + localHttpResponse);
        }
        catch (Exception localException)
        {
            // Failures are only logged and are never passed to the caller.
            FYLogger.error("client", "Exception ReportOffline", localException);
        }
    }
}

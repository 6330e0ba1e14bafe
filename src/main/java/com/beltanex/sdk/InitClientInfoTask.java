package com.beltanex.sdk;

import android.content.Context;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.result.CommonResult;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of connecting: signs the account in with the platform, takes its clock and the SIP
 * servers to probe, then starts probing them (FYClient.probeServers).
 */
final class InitClientInfoTask implements Runnable
{
    private Context context;
    private FYClient client;

    InitClientInfoTask(Context paramContext)
    {
        this.context = paramContext;
        this.client = FYClient.instance();
    }

    @Override
    public final void run()
    {
        // Failures carry sub-codes that mark this step: 300101 for I/O, 300102 for the HTTP
        // status, 300103 for JSON, 300104 for no server and 300100 for anything else.
        try
        {
            HttpRequest localHttpRequest = new HttpRequest(SdkPrefs.buildInitClientInfoUrl(this.context));
            localHttpRequest.setHost(SdkPrefs.getServerSdkHost(this.context));
            HttpResponse localHttpResponse = ApiCaller.send(this.context, localHttpRequest);
            if (localHttpResponse.getResponseCode() != 200)
            {
                FYLogger.log(1, "client", "http_response InitClientInfo HttpCode:" + localHttpResponse.getResponseCode());
                // A status other than 200 fails with the general code. A platform error passes its
                // own code, with sub-code 0.
                this.client.notifyConnectionFailed(300000, 300102);
                return;
            }
            CommonResult localCommonResult = localHttpResponse.toApiResult();
            if (!localCommonResult.isSuccess())
            {
                FYLogger.log(1, "client", "InitClientInfo CommonResult失败:" + localHttpResponse);
                this.client.notifyConnectionFailed(localCommonResult.resultCode, 0);
                return;
            }
            JSONObject localJSONObject = new JSONObject(localCommonResult.result);
            // the platform's time, kept as a gap to this device's clock for the request signature
            if (localJSONObject.has("ti"))
                SdkPrefs.setGapNumber(this.context, localJSONObject.getLong("ti"));
            JSONArray localJSONArray = localJSONObject.optJSONArray("sipServers");
            // A missing or empty server list ends connecting here, since there is nothing to
            // probe.
            if (localJSONArray == null || localJSONArray.length() == 0)
            {
                FYLogger.log(1, "client", "InitClientInfo no sip server");
                this.client.notifyConnectionFailed(300000, 300104);
                return;
            }
            String[] arrayOfString = new String[localJSONArray.length()];
            for (int i = 0; i < arrayOfString.length; i++)
                arrayOfString[i] = localJSONArray.getString(i);
            // Continues the chain. The probe result leads on to GetConnectInfoTask.
            this.client.probeServers(localJSONObject.optString("sipDomain"), arrayOfString);
        }
        catch (IOException localIOException)
        {
            FYLogger.error("client", "http_IOException InitClientInfo", localIOException);
            // An IOException is reported as a network disconnect (301101), not as the general
            // code.
            this.client.notifyConnectionFailed(301101, 300101);
        }
        catch (JSONException localJSONException)
        {
            FYLogger.error("client", "http_JSONException InitClientInfo", localJSONException);
            this.client.notifyConnectionFailed(300000, 300103);
        }
        catch (Exception localException)
        {
            FYLogger.error("client", "Exception InitClientInfo", localException);
            this.client.notifyConnectionFailed(300000, 300100);
        }
    }
}

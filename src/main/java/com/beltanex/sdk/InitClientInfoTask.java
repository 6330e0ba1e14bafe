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

    InitClientInfoTask(Context context)
    {
        this.context = context;
        this.client = FYClient.instance();
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest request = new HttpRequest(SdkPrefs.buildInitClientInfoUrl(this.context));
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            HttpResponse response = ApiCaller.send(this.context, request);
            if (response.getResponseCode() != 200)
            {
                FYLogger.log(FYLogger.ERROR, "client", "http_response InitClientInfo HttpCode:" + response.getResponseCode());
                this.client.notifyConnectionFailed(300000, 300102);
                return;
            }
            CommonResult apiResult = response.toApiResult();
            if (!apiResult.isSuccess())
            {
                FYLogger.log(FYLogger.ERROR, "client", "InitClientInfo CommonResult失败:" + response);
                this.client.notifyConnectionFailed(apiResult.resultCode, 0);
                return;
            }
            JSONObject json = new JSONObject(apiResult.result);
            // the platform's time, kept as a gap to this device's clock for the request signature
            if (json.has("ti"))
                SdkPrefs.setGapNumber(this.context, json.getLong("ti"));
            JSONArray sipServers = json.optJSONArray("sipServers");
            if (sipServers == null || sipServers.length() == 0)
            {
                FYLogger.log(FYLogger.ERROR, "client", "InitClientInfo no sip server");
                this.client.notifyConnectionFailed(300000, 300104);
                return;
            }
            String[] addresses = new String[sipServers.length()];
            for (int i = 0; i < addresses.length; i++)
                addresses[i] = sipServers.getString(i);
            this.client.probeServers(json.optString("sipDomain"), addresses);
        }
        catch (IOException e)
        {
            FYLogger.error("client", "http_IOException InitClientInfo", e);
            this.client.notifyConnectionFailed(301101, 300101);
        }
        catch (JSONException e)
        {
            FYLogger.error("client", "http_JSONException InitClientInfo", e);
            this.client.notifyConnectionFailed(300000, 300103);
        }
        catch (Exception e)
        {
            FYLogger.error("client", "Exception InitClientInfo", e);
            this.client.notifyConnectionFailed(300000, 300100);
        }
    }
}

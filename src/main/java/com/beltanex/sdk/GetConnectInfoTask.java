package com.beltanex.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.result.CommonResult;
import com.beltanex.sdk.util.Digests;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of connecting: tells the platform the SIP server chosen by probing (with every probe's
 * time) and takes the SIP account to register there (FYClient.prepareConnection).
 */
final class GetConnectInfoTask implements Runnable
{
    private Context context;
    private SipServer server;
    private ArrayList<SipServer> servers;
    private FYClient client;

    GetConnectInfoTask(Context context, SipServer server, ArrayList<SipServer> servers)
    {
        this.context = context;
        this.server = server;
        this.servers = servers;
        this.client = FYClient.instance();
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest request = new HttpRequest(SdkPrefs.buildConnectInfoUrl(this.context));
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            request.putParam("sipServer", this.server.domain);
            StringBuilder quality = new StringBuilder();
            for (SipServer probed : this.servers)
            {
                if (quality.length() > 0)
                    quality.append(",");
                quality.append(probed.domain).append("|").append(probed.type)
                        .append("|").append(probed.getDurationMillis());
            }
            request.putParam("quality", quality.toString());
            HttpResponse response = ApiCaller.send(this.context, request);
            if (response.getResponseCode() != 200)
            {
                FYLogger.log(FYLogger.ERROR, "client", "http_response GetConnectInfo HttpCode:" + response.getResponseCode());
                this.client.notifyConnectionFailed(300000, 300302);
                return;
            }
            CommonResult apiResult = response.toApiResult();
            if (!apiResult.isSuccess())
            {
                FYLogger.log(FYLogger.ERROR, "client", "GetConnectInfo CommonResult失败:" + response);
                this.client.notifyConnectionFailed(apiResult.resultCode, 0);
                return;
            }
            JSONObject json = new JSONObject(apiResult.result);
            String phoneId = json.optString("phoneId");
            String password = json.optString("sipPwd");
            if (TextUtils.isEmpty(phoneId))
            {
                this.client.notifyConnectionFailed(300000, 300003);
                return;
            }
            int netState = json.optInt("netState", this.server.getDurationMillis() < 300 ? 1 : 2);
            this.client.prepareConnection(phoneId, password, netState, this.server.port);
        }
        catch (IOException e)
        {
            FYLogger.error("client", "http_IOException GetConnectInfo", e);
            this.client.notifyConnectionFailed(301101, 300301);
        }
        catch (JSONException e)
        {
            FYLogger.error("client", "http_JSONException GetConnectInfo", e);
            this.client.notifyConnectionFailed(300000, 300303);
        }
        catch (Exception e)
        {
            FYLogger.error("client", "Exception GetConnectInfo", e);
            this.client.notifyConnectionFailed(300000, 300300);
        }
        finally
        {
            String str = "network type:" + Digests.getNetworkType(this.context);
            FYLogger.debug();
        }
    }
}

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

    GetConnectInfoTask(Context paramContext, SipServer paramSipServer, ArrayList<SipServer> paramArrayList)
    {
        this.context = paramContext;
        this.server = paramSipServer;
        this.servers = paramArrayList;
        this.client = FYClient.instance();
    }

    @Override
    public final void run()
    {
        // Failures carry sub-codes that mark this step: 300301 for I/O, 300302 for the HTTP
        // status, 300303 for JSON, 300003 for no phoneId and 300300 for anything else.
        try
        {
            HttpRequest localHttpRequest = new HttpRequest(SdkPrefs.buildConnectInfoUrl(this.context));
            localHttpRequest.setHost(SdkPrefs.getServerSdkHost(this.context));
            localHttpRequest.putParam("sipServer", this.server.domain);
            StringBuilder localStringBuilder = new StringBuilder();
            for (SipServer localSipServer : this.servers)
            {
                if (localStringBuilder.length() > 0)
                    localStringBuilder.append(",");
                // Each probe is sent as "domain|type|ms", joined by commas, for example
                // "a.b|1|120,c.d|2|340".
                localStringBuilder.append(localSipServer.domain).append("|").append(localSipServer.type)
                        .append("|").append(localSipServer.getDurationMillis());
            }
            localHttpRequest.putParam("quality", localStringBuilder.toString());
            HttpResponse localHttpResponse = ApiCaller.send(this.context, localHttpRequest);
            // A status other than 200 fails with the general code. A platform error passes its own
            // code, with sub-code 0.
            if (localHttpResponse.getResponseCode() != 200)
            {
                FYLogger.log(1, "client", "http_response GetConnectInfo HttpCode:" + localHttpResponse.getResponseCode());
                this.client.notifyConnectionFailed(300000, 300302);
                return;
            }
            CommonResult localCommonResult = localHttpResponse.toApiResult();
            if (!localCommonResult.isSuccess())
            {
                FYLogger.log(1, "client", "GetConnectInfo CommonResult失败:" + localHttpResponse);
                this.client.notifyConnectionFailed(localCommonResult.resultCode, 0);
                return;
            }
            JSONObject localJSONObject = new JSONObject(localCommonResult.result);
            String phoneId = localJSONObject.optString("phoneId");
            String password = localJSONObject.optString("sipPwd");
            // Without a phoneId there is no SIP account to register, so connecting fails.
            if (TextUtils.isEmpty(phoneId))
            {
                this.client.notifyConnectionFailed(300000, 300003);
                return;
            }
            // When the platform gives no netState, a chosen server under 300 ms counts as 1 and
            // any other as 2. For example, 120 ms gives 1.
            int netState = localJSONObject.optInt("netState", this.server.getDurationMillis() < 300 ? 1 : 2);
            // The port comes from the probed server, not from the answer.
            this.client.prepareConnection(phoneId, password, netState, this.server.port);
        }
        catch (IOException localIOException)
        {
            FYLogger.error("client", "http_IOException GetConnectInfo", localIOException);
            this.client.notifyConnectionFailed(301101, 300301);
        }
        catch (JSONException localJSONException)
        {
            FYLogger.error("client", "http_JSONException GetConnectInfo", localJSONException);
            this.client.notifyConnectionFailed(300000, 300303);
        }
        catch (Exception localException)
        {
            FYLogger.error("client", "Exception GetConnectInfo", localException);
            this.client.notifyConnectionFailed(300000, 300300);
        }
        finally
        {
            String str = "network type:" + Digests.getNetworkType(this.context);
            FYLogger.debug();
        }
    }
}

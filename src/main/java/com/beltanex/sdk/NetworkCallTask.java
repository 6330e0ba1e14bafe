/*
 * Asks the server to set up a network call for a callee and, when the server answers with a SIP
 * callee, starts the call through the shared FYCall instance. run posts the callee, call type,
 * number display type, recording flag and optional extra data to the network-call endpoint, then
 * routes the reply. Success with a callee goes to placeCall. When the server reports a failure,
 * its own code and message are relayed. Local failures report a pair of codes.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.result.CommonResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class NetworkCallTask
    implements Runnable
{
    private FYCall call;
    /**
     * Either 0 or 1, as chosen by TaskDispatcher's two network-call submit methods, and sent to
     * the server unchanged.
     */
    private int callType;
    private Context context;
    private String callee;
    private String appExtraData;
    private boolean ifRecord;
    private int showNumberType;

    NetworkCallTask(Context context, String callee, int callType, int showNumberType, boolean ifRecord, String appExtraData)
    {
        this.context = context;
        this.callee = callee;
        this.callType = callType;
        this.showNumberType = showNumberType;
        this.appExtraData = appExtraData;
        this.ifRecord = ifRecord;
        this.call = FYCall.instance();
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest request = new HttpRequest(SdkPrefs.buildNetworkCallUrl(this.context));
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            request.putParam("callee", this.callee);
            request.setIntParam("callType", this.callType);
            request.setIntParam("showNumberType", this.showNumberType);
            if (this.appExtraData != null)
                request.putParam("appExtraData", this.appExtraData);
            if (this.ifRecord)
                request.setIntParam("ifRecord", 1);
            else
                request.setIntParam("ifRecord", 0);
            HttpResponse response = ApiCaller.send(this.context, request);
            String str = "HttpResponse:" + response;
            FYLogger.debug();
            if (response.getResponseCode() == 200)
            {
                CommonResult apiResult = response.toApiResult();
                if (apiResult.isSuccess())
                {
                    JSONObject json = new JSONObject(apiResult.result);
                    // Both values fall back to an empty string when missing, so the emptiness
                    // check below also covers an absent callee field.
                    String sipCallee = json.optString("callee");
                    String callId = json.optString("fyCallId");
                    if (TextUtils.isEmpty(sipCallee))
                    {
                        FYLogger.log(FYLogger.ERROR, "networkcall", "callee为空");
                        this.call.notifyCallFailedCode(300000, 300414);
                    }
                    else
                    {
                        // Passes the server's SIP callee, the call id (which may be empty) and the
                        // number the app first asked to call.
                        this.call.placeCall(sipCallee, callId, this.callee);
                    }
                }
                else
                {
                    FYLogger.log(FYLogger.ERROR, "networkcall", "TaskNetwork CommonResult失败:" + response);
                    // The server's code and message are relayed here, with 0 in the middle slot
                    // where the other paths pass a second code.
                    this.call.notifyCallFailed(apiResult.resultCode, 0, apiResult.resultMsg);
                }
            }
            else
            {
                FYLogger.log(FYLogger.ERROR, "networkcall", "http_response TaskNetwork HttpCode:" + response.getResponseCode());
                // Each local failure kind has its own second code, from 300410 to 300414: generic
                // exception, I/O error, non-200 status, JSON error and empty callee. The first
                // code groups them the same way CallbackTask does.
                this.call.notifyCallFailedCode(302000, 300412);
            }
        }
        catch (IOException e)
        {
            FYLogger.error("networkcall", "http_IOException TaskNetwork", e);
            this.call.notifyCallFailedCode(302001, 300411);
        }
        catch (JSONException e)
        {
            FYLogger.error("networkcall", "http_JSONException TaskNetwork ", e);
            this.call.notifyCallFailedCode(302000, 300413);
        }
        catch (Exception e)
        {
            FYLogger.error("networkcall", "Exception TaskNetwork TaskNetwork ", e);
            this.call.notifyCallFailedCode(302101, 300410);
        }
    }
}

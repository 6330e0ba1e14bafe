/*
 * Requests a server-side callback call for one callee on a worker thread and reports the outcome
 * to the shared FYCall instance. run builds a request to the callback endpoint from SdkPrefs and
 * sends it through ApiCaller. On an HTTP 200 with a successful CommonResult, it hands the returned
 * call id to FYCall. Every other outcome ends in one notifyCallbackFailed call, with a code chosen
 * by the kind of failure.
 */
package com.beltanex.sdk;

import android.content.Context;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.result.CommonResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CallbackTask
    implements Runnable
{
    private FYCall call;
    private Context context;
    private String callee;
    private String appExtraData;
    private boolean ifRecord;
    private int showNumberType;

    CallbackTask(Context context, String callee, int showNumberType, boolean ifRecord, String appExtraData)
    {
        this.context = context;
        this.callee = callee;
        this.showNumberType = showNumberType;
        this.appExtraData = appExtraData;
        this.ifRecord = ifRecord;
        // Captured at construction, so the notifications in run go to the FYCall instance returned
        // when the task was built.
        this.call = FYCall.instance();
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest request = new HttpRequest(SdkPrefs.buildCallbackUrl(this.context));
            // The host name is set apart from the URL, and both are read from SdkPrefs each time
            // the task runs.
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            request.putParam("callee", this.callee);
            request.setIntParam("showNumberType", this.showNumberType);
            if (this.appExtraData != null)
                request.putParam("appExtraData", this.appExtraData);
            // Recording is sent as an integer flag, 1 for true and 0 for false.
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
                    // optString yields an empty string when fyCallId is absent, so a success
                    // without an id still reaches notifyCallIdChanged with an empty string. A
                    // result that is not a JSON object throws and ends in the JSONException
                    // branch.
                    String callId = new JSONObject(apiResult.result).optString("fyCallId");
                    this.call.notifyCallIdChanged(callId);
                }
                else
                {
                    FYLogger.log(FYLogger.ERROR, "callback", "TaskCallCallback CommonResult失败:" + response);
                    this.call.notifyCallbackFailed(apiResult.resultCode, apiResult.resultMsg);
                }
            }
            else
            {
                FYLogger.log(FYLogger.ERROR, "callback", "http_response TaskCallback HttpCode:" + response.getResponseCode());
                // A non-200 status and a JSON failure share code 302000, and the message is null
                // because the server sent none.
                this.call.notifyCallbackFailed(302000, null);
            }
        }
        catch (IOException e)
        {
            FYLogger.error("callback", "http_IOException TaskCallback", e);
            this.call.notifyCallbackFailed(302001, null);
        }
        catch (JSONException e)
        {
            FYLogger.error("callback", "http_JSONException TaskCallback", e);
            this.call.notifyCallbackFailed(302000, null);
        }
        catch (Exception e)
        {
            // Any other exception, such as a runtime failure inside ApiCaller or a listener, still
            // produces a 302101 failure instead of escaping the worker thread.
            FYLogger.error("callback", "Exception TaskCallback", e);
            this.call.notifyCallbackFailed(302101, null);
        }
    }
}

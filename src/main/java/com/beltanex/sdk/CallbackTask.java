package com.beltanex.sdk;

import android.content.Context;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.result.CommonResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a server-side callback to callee on a worker thread. Every outcome goes to FYCall:
 * success as a new call id, failure as a code.
 */
final class CallbackTask
    implements Runnable
{
    private FYCall call;
    private Context context;
    private String callee;
    private String appExtraData;
    private boolean ifRecord;
    private int showNumberType;

    CallbackTask(Context paramContext, String paramString1, int paramInt, boolean paramBoolean, String paramString2)
    {
        this.context = paramContext;
        this.callee = paramString1;
        this.showNumberType = paramInt;
        this.appExtraData = paramString2;
        this.ifRecord = paramBoolean;
        this.call = FYCall.instance();
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest localHttpRequest = new HttpRequest(SdkPrefs.buildCallbackUrl(this.context));
            localHttpRequest.setHost(SdkPrefs.getServerSdkHost(this.context));
            localHttpRequest.putParam("callee", this.callee);
            localHttpRequest.setIntParam("showNumberType", this.showNumberType);
            // Left out entirely when null rather than sent empty.
            if (this.appExtraData != null)
                localHttpRequest.putParam("appExtraData", this.appExtraData);
            if (this.ifRecord)
                localHttpRequest.setIntParam("ifRecord", 1);
            else
                localHttpRequest.setIntParam("ifRecord", 0);
            HttpResponse localHttpResponse = ApiCaller.send(this.context, localHttpRequest);
            String str = "HttpResponse:" + localHttpResponse;
            FYLogger.debug();
            // A 200 only means the request went through; the body's own result decides success.
            if (localHttpResponse.getResponseCode() == 200)
            {
                CommonResult localCommonResult = localHttpResponse.toApiResult();
                if (localCommonResult.isSuccess())
                {
                    // optString returns an empty string, not null, when fyCallId is absent, so
                    // that case is still treated as success.
                    String callId = new JSONObject(localCommonResult.result).optString("fyCallId");
                    this.call.notifyCallIdChanged(callId);
                }
                else
                {
                    FYLogger.log(1, "callback", "TaskCallCallback CommonResult失败:" + localHttpResponse);
                    this.call.notifyCallbackFailed(localCommonResult.resultCode, localCommonResult.resultMsg);
                }
            }
            else
            {
                FYLogger.log(1, "callback", "http_response TaskCallback HttpCode:" + localHttpResponse.getResponseCode());
                // Non-200 and unparsable JSON share 302000; I/O errors get 302001 and anything
                // else 302101.
                this.call.notifyCallbackFailed(302000, null);
            }
        }
        catch (IOException localIOException)
        {
            FYLogger.error("callback", "http_IOException TaskCallback", localIOException);
            this.call.notifyCallbackFailed(302001, null);
        }
        catch (JSONException localJSONException)
        {
            FYLogger.error("callback", "http_JSONException TaskCallback", localJSONException);
            this.call.notifyCallbackFailed(302000, null);
        }
        catch (Exception localException)
        {
            FYLogger.error("callback", "Exception TaskCallback", localException);
            this.call.notifyCallbackFailed(302101, null);
        }
    }
}

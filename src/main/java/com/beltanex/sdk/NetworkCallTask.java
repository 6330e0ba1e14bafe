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

/**
 * Asks the server to set up a call, then places it through FYCall using the callee and call id the
 * server returns. callType is 0 or 1, as chosen by TaskDispatcher.
 */
final class NetworkCallTask
    implements Runnable
{
    private FYCall call;
    private int callType;
    private Context context;
    private String callee;
    private String appExtraData;
    private boolean ifRecord;
    private int showNumberType;

    NetworkCallTask(Context paramContext, String paramString1, int paramInt1, int paramInt2, boolean paramBoolean, String paramString2)
    {
        this.context = paramContext;
        this.callee = paramString1;
        this.callType = paramInt1;
        this.showNumberType = paramInt2;
        this.appExtraData = paramString2;
        this.ifRecord = paramBoolean;
        this.call = FYCall.instance();
    }

    @Override
    public final void run()
    {
        try
        {
            HttpRequest localHttpRequest = new HttpRequest(SdkPrefs.buildNetworkCallUrl(this.context));
            localHttpRequest.setHost(SdkPrefs.getServerSdkHost(this.context));
            localHttpRequest.putParam("callee", this.callee);
            localHttpRequest.setIntParam("callType", this.callType);
            localHttpRequest.setIntParam("showNumberType", this.showNumberType);
            if (this.appExtraData != null)
                localHttpRequest.putParam("appExtraData", this.appExtraData);
            if (this.ifRecord)
                localHttpRequest.setIntParam("ifRecord", 1);
            else
                localHttpRequest.setIntParam("ifRecord", 0);
            HttpResponse localHttpResponse = ApiCaller.send(this.context, localHttpRequest);
            String str = "HttpResponse:" + localHttpResponse;
            FYLogger.debug();
            if (localHttpResponse.getResponseCode() == 200)
            {
                CommonResult localCommonResult = localHttpResponse.toApiResult();
                if (localCommonResult.isSuccess())
                {
                    JSONObject localJSONObject = new JSONObject(localCommonResult.result);
                    String str1 = localJSONObject.optString("callee");
                    String str2 = localJSONObject.optString("fyCallId");
                    // The server must return a callee to dial. An empty one fails with
                    // 300000/300414 even though the request succeeded.
                    if (TextUtils.isEmpty(str1))
                    {
                        FYLogger.log(1, "networkcall", "callee为空");
                        this.call.notifyCallFailedCode(300000, 300414);
                    }
                    else
                    {
                        // The server's callee is dialled; the caller's original number goes along
                        // as the third argument.
                        this.call.placeCall(str1, str2, this.callee);
                    }
                }
                else
                {
                    FYLogger.log(1, "networkcall", "TaskNetwork CommonResult失败:" + localHttpResponse);
                    // Server-side refusals pass the server's code and message through; failures
                    // detected locally use the fixed pairs below.
                    this.call.notifyCallFailed(localCommonResult.resultCode, 0, localCommonResult.resultMsg);
                }
            }
            else
            {
                FYLogger.log(1, "networkcall", "http_response TaskNetwork HttpCode:" + localHttpResponse.getResponseCode());
                // Each local failure has its own second code: 300412 for HTTP status, 300411 for
                // I/O, 300413 for JSON and 300410 for anything else.
                this.call.notifyCallFailedCode(302000, 300412);
            }
        }
        catch (IOException localIOException)
        {
            FYLogger.error("networkcall", "http_IOException TaskNetwork", localIOException);
            this.call.notifyCallFailedCode(302001, 300411);
        }
        catch (JSONException localJSONException)
        {
            FYLogger.error("networkcall", "http_JSONException TaskNetwork ", localJSONException);
            this.call.notifyCallFailedCode(302000, 300413);
        }
        catch (Exception localException)
        {
            FYLogger.error("networkcall", "Exception TaskNetwork TaskNetwork ", localException);
            this.call.notifyCallFailedCode(302101, 300410);
        }
    }
}

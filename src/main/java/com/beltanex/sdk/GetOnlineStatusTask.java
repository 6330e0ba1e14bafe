package com.beltanex.sdk;

import android.content.Context;
import android.os.Handler;

import com.beltanex.sdk.http.ApiCaller;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.result.CommonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the platform for the state of some accounts and answers the callback on the main thread;
 * when the platform can not be asked, the map is empty.
 */
final class GetOnlineStatusTask implements Runnable
{
    private Context context;
    private String[] accountIds;
    private FYAccountNetStateCallback callback;

    GetOnlineStatusTask(Context context, String[] accountIds, FYAccountNetStateCallback callback)
    {
        this.context = context;
        this.accountIds = accountIds;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        final Map<String, FYAccountNetState> states = new HashMap<String, FYAccountNetState>();
        try
        {
            HttpRequest request = new HttpRequest(SdkPrefs.buildAccountOnlineStatusUrl(this.context));
            request.setHost(SdkPrefs.getServerSdkHost(this.context));
            StringBuilder ids = new StringBuilder();
            for (String id : this.accountIds)
            {
                if (ids.length() > 0)
                    ids.append(",");
                ids.append(id);
            }
            request.putParam("fyAccountIds", ids.toString());
            HttpResponse response = ApiCaller.send(this.context, request);
            if (response.getResponseCode() == 200)
            {
                CommonResult apiResult = response.toApiResult();
                if (apiResult.isSuccess())
                {
                    JSONArray list = new JSONArray(apiResult.result);
                    for (int i = 0; i < list.length(); i++)
                    {
                        JSONObject one = list.getJSONObject(i);
                        states.put(one.optString("fyAccountId"), FYAccountNetState.fromInt(one.optInt("state")));
                    }
                }
                else
                {
                    FYLogger.log(FYLogger.ERROR, "accountstate", "CommonResult失败:" + response);
                }
            }
            else
            {
                FYLogger.log(FYLogger.ERROR, "accountstate", "HttpCode:" + response.getResponseCode());
            }
        }
        catch (Exception e)
        {
            FYLogger.error("accountstate", "Exception GetOnlineStatus", e);
        }
        new Handler(this.context.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                GetOnlineStatusTask.this.callback.onCallback(states);
            }
        });
    }
}

/*
 * Collects app, OS, device and network details into a JSON envelope and posts it to the SDK report
 * endpoint. One shared instance is configured through init; report then reads the stored context,
 * user id and version, and the two reportRequest methods wrap their fields in a msg object with a
 * fixed type code.
 */
package com.milanix.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    private static ReportManager instance;

    private Context context;
    private String appVersion;
    private String userId;

    private ReportManager() {
    }

    public static ReportManager getInstance() { 
        // Locks on the Milanix class so concurrent first calls create only one instance.
        synchronized (Milanix.class) {
            if (instance == null) {
                instance = new ReportManager(); 
            }
        }
        return instance;
    }

    /**
     * Requires init to have run first: a null context fails at getPackageName. The post blocks
     * until HttpHelper returns, and its result is discarded.
     */
    public void report(int type, JSONObject msg) {
        try {
            JSONObject root = new JSONObject();
            root.put("uid", userId);
            root.put("package", context.getPackageName());
            root.put("version", appVersion);
            root.put("osversion", Build.VERSION.RELEASE);
            root.put("", DeviceInfo.getInfo());
            root.put("network", DeviceInfo.getNetwork(context));
            root.put("type", type);
            root.put("msg", msg);
            
            HttpHelper.post(Milanix.SERVICE_URL + "v2/sdk/report", root.toString());
        } catch (JSONException e) {
            Log.e("SDK-UE", e.toString());
            e.printStackTrace();
        }    	
    }

	public void init(Context context, String userId, String appVersion) {
		this.context = context;
		this.appVersion = appVersion;
		this.userId = userId;
	}

	public void reportRequestTime(String url, String hostip, String request, long time) {
		try {
			JSONObject od = new JSONObject();
			od.put("url", url);
			od.put("hostip", hostip);
			od.put("request", request);
			od.put("time", time);
			// Type 1001 marks a timing report; a JSONException here is dropped silently, so
			// nothing is sent.
			report(1001, od);
		} catch (JSONException e) {
		}
	}

	public void reportRequestError(String url, String hostip, String request, String response, int type) {
		try {
			JSONObject od = new JSONObject();
			od.put("url", url);
			od.put("hostip", hostip);
			od.put("request", request);
			od.put("response", response);
			od.put("error", type);
			// Type 2001 marks an error report, with the caller's error kind under "error".
			report(2001, od);
		} catch (JSONException e) {
		}
	}
}

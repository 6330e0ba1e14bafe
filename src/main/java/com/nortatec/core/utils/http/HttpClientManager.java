/*
 * Keeps one shared AbHttpClient behind a lazily created singleton and forwards GET and POST calls
 * to it. When a non-null params object is passed, the parameterized overloads first add a langType
 * value taken from the device locale and, if QkyCommonUtils returns a non-null social code, a
 * listcode value. Overloads without params send neither. The setters and shutdownHttpClient act on
 * the shared client, so they affect every caller of getInstance.
 */
package com.nortatec.core.utils.http;

import android.content.Context;
import android.content.res.Resources;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbRequestParams;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 抽象出HttpClient组件，封送请求
 * 
 */
public class HttpClientManager {

	/**
	 * Built from the Context of the first getInstance call; contexts passed later are ignored.
	 */
	private static HttpClientManager instance = null;
	private AbHttpClient client = null;

	private Context context  = null;
	
	private Resources resources = null;
	
	private String getLangType(){
		String lang = resources.getConfiguration().locale.getLanguage();
		
		// Only a language code ending in "zh" gives "zh"; any other, such as "fr", falls back to
		// "en".
		if(lang.endsWith("zh")){
			return "zh";
		}else{
			return "en";
		}
	}
	
	private HttpClientManager(Context context) {
		client = new AbHttpClient(context);
		resources = context.getResources(); 
		this.context = context;
	}
	
	public static HttpClientManager getInstance(Context context) {
		// Created once, so the client, resources and context all come from the first caller's
		// Context.
		if (instance == null) {
			instance = new HttpClientManager(context);
		}

		return instance;
	}

	public void get(String url,
			AbBinaryHttpResponseListener reponseListener) {
		// Passes null params, so no langType or listcode is added.
		client.get(url, null, reponseListener);

	}

	public void get(String url, AbHttpResponseListener responseListener) {
		client.get(url, null, responseListener);

	}

	public void get(String url, AbRequestParams params,
			AbFileHttpResponseListener reponseListener) {
		
		if(params != null){
			// Writes into the caller's own params object, so the added keys stay in it after the
			// call.
			params.put("langType", getLangType());
			
			String listCode = QkyCommonUtils.getSocialCode(context);
			if(listCode!=null) {
				params.put("listcode", listCode);
			}
		}
		
		client.get(url, params, reponseListener);

	}

	public void get(String url, AbRequestParams params,
			AbHttpResponseListener reponseListener) {
		
		if(params != null){
			params.put("langType", getLangType());
			
			String listCode = QkyCommonUtils.getSocialCode(context);
			if(listCode!=null) {
				params.put("listcode", listCode);
			}
		}
		
		client.get(url, params, reponseListener);

	}

	public void post(String url, AbHttpResponseListener responseListener) {
		client.post(url, null, responseListener);

	}

	public void post(String url, AbRequestParams params,
			AbFileHttpResponseListener reponseListener) {
		if(params != null){
			params.put("langType", getLangType());
			
			String listCode = QkyCommonUtils.getSocialCode(context);
			if(listCode!=null) {
				params.put("listcode", listCode);
			}
		}
		
		client.post(url, params, reponseListener);

	}

	public void post(String url, AbRequestParams params,
			AbHttpResponseListener responseListener) {
		if(params != null){
			params.put("langType", getLangType());

			String listCode = QkyCommonUtils.getSocialCode(context);
			if(listCode!=null) {
				params.put("listcode", listCode);
			}
			
		}
		
		client.post(url, params, responseListener);// 基本的请求客户端

	}

	public void setEasySSLEnabled(boolean enabled) {
		this.client.setOpenEasySSL(enabled);

	}

	public void setEncode(String encode) {
		this.client.setEncode(encode);

	}

	public void setTimeout(int timeout) {
		this.client.setTimeout(timeout);

	}

	public void setUserAgent(String userAgent) {
		this.client.setUserAgent(userAgent);

	}

	/**
	 * The field stays set and getInstance keeps returning this instance after shutdown.
	 */
	public void shutdownHttpClient() {
		if (this.client != null) {
			this.client.shutdown();
		}
		
	}

}

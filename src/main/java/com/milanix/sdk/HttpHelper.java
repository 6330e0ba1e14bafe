/*
 * Sends a UTF-8 body as an HTTP POST and returns the response text, or null when anything fails.
 * The public post overloads call openConnection, which applies either the caller's headers or the
 * shared defaultHeaders, plus the two static timeouts. post then writes the body, reads the reply
 * line by line and disconnects in every case. Errors are logged under the tag HTTP rather than
 * thrown.
 */
package com.milanix.sdk;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    // request headers used when the caller passes none
    private static final Map<String, String> defaultHeaders = new HashMap<String, String>(); 
    /**
     * Milliseconds (30000 = 30 s); read on each openConnection call, so a change affects only
     * connections opened afterwards.
     */
    public static int connectTimeout = 30000;
    public static int readTimeout = 30000; 

    public static String post(String url, String body) {
        // A null header map makes openConnection fall back to defaultHeaders.
        return post(url, body, null);
    }
    
    public static String post(String url, String body, Map<String, String> headers) {
        String result = null;
        HttpURLConnection conn = null;

        try {
            conn = openConnection(url, headers);
        } catch (MalformedURLException e) {
            Log.e("HTTP", "POST("+url+"): " + e.toString());
            // Returning here keeps the later finally, which calls conn.disconnect(), from running
            // with a null conn.
            return result;
        } catch (IOException e) {
            Log.e("HTTP", "POST("+url+"): " + e.toString());
            return result;
        }
        
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.connect();            
            
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            os.write(body.getBytes("UTF-8"));
            os.close();
            
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream())); 

            // Only a 200 builds a result; lines are joined without separators, so a reply of
            // "a\nb" yields "ab", and an empty 200 reply yields "" rather than null.
            if (200 ==conn.getResponseCode()) {
                result  = new String();
                String line;
                while ((line = rd.readLine()) != null) result += line;
            } else {
                Log.e("HTTP", "POST("+url+") code: "+ conn.getResponseCode());
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("HTTP", "POST("+url+"): " + e.toString());
        } catch (IOException e) {
            Log.e("HTTP", "POST("+url+"): " +  e.toString());
        } finally {
            conn.disconnect(); 
        }
        
        return result;
     }

    private static HttpURLConnection openConnection(String url, Map<String, String> headers) throws MalformedURLException, IOException{
        URL httpUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
        
        // Caller headers replace the defaults wholesale; the two maps are never merged.
        Map<String, String> hd = defaultHeaders;
        if (headers != null)
            hd = headers;
        
        for (Map.Entry<String, String> entry : hd.entrySet())
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }
}

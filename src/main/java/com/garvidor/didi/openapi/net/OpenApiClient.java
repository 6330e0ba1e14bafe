/*
 * Keeps one lazily built shared instance whose client, built once in the constructor, carries a
 * UserAgentInterceptor and three 3-second settings. get adds the params to the link and sends it,
 * and postForm sends them encoded by Utils.encodeFormParams with the form content type. Each
 * returns response.f().e() only when response.c() is true. Otherwise, or when an IOException is
 * thrown, it returns an empty string.
 */
package com.garvidor.didi.openapi.net;

import com.garvidor.didi.openapi.utils.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ss.am;
import ss.b;
import ss.c;
import ss.d;
import ss.g;
import ss.i;
import ss.l;

public class OpenApiClient {
    private static OpenApiClient instance;
    private d client;

    // Adds the SDK's User-Agent header to every request.
    public class UserAgentInterceptor implements b {
        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public l a(b.a_2 chain) throws IOException {
            g originalRequest = chain.a();
            g requestWithUserAgent = originalRequest.e().a("User-Agent", userAgent)
                    .a();
            return chain.a(requestWithUserAgent);
        }
    }

    private OpenApiClient() {
        d.a_2 clientBuilder = new d.a_2();
        // The agent string is fixed here, so a later change in Utils.getUserAgentSuffix() does not
        // reach this instance.
        clientBuilder.a(new UserAgentInterceptor("didi.sdk" + Utils.getUserAgentSuffix()))
                .a(3, TimeUnit.SECONDS)
                .b(3, TimeUnit.SECONDS)
                .c(3, TimeUnit.SECONDS);
        client = clientBuilder.a();
    }

    /**
     * synchronized so that two threads calling it for the first time cannot each build a separate
     * client.
     */
    public static synchronized OpenApiClient getInstance() {
        if (instance == null) {
            return instance = new OpenApiClient();
        }
        return instance;
    }

    public String get(String link, Map<String, String> params) {
        try {
            g.a_2 requestBuilder = new g.a_2();
            am.a_2 urlBuilder = am.e(link).m();
            // A null or empty map leaves the link as given; otherwise entries are added in the
            // map's iteration order.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.a(entry.getKey(), entry.getValue());
                }
            }
            g request = requestBuilder.a(urlBuilder.c())
                    .a();
            l response = client.a(request).a();
            if (response.c()) {
                return response.f().e();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers get the same empty string for a failed call and for a response whose c() is
        // false. Only IOException is caught, so other exceptions reach the caller.
        return "";
    }

    public String postForm(String link, Map<String, String> params) {
        try {
            g.a_2 requestBuilder = new g.a_2();
            i body = i.a(c.a("application/x-www-form-urlencoded"), Utils.encodeFormParams(params));
            g request = requestBuilder.a(link)
                    .a(body)
                    .a();
            l response = client.a(request).a();
            if (response.c()) {
                return response.f().e();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}

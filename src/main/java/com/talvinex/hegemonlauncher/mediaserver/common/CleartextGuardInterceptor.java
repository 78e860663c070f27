/*
 * OkHttp interceptor that passes HTTPS requests through unchanged. It fails plain-HTTP requests to
 * any host that PrivateHostPolicy does not accept as private, and it does this before the request
 * goes further down the chain.
 */
package com.talvinex.hegemonlauncher.mediaserver.common;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CleartextGuardInterceptor implements Interceptor {
    public static final int $stable = 0;

    // Plain HTTP is only let through to private hosts.
    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!url.isHttps()) {
            String host = url.host();
            if (!PrivateHostPolicy.isPrivateHost(host)) {
                // Thrown as an IOException subtype so OkHttp hands it back to the caller, where
                // MediaServerHttp.toFailure maps it to CLEARTEXT_REFUSED.
                throw new CleartextRefusedException("Cleartext HTTP refuzat pentru host non-privat: " + host);
            }
        }
        // Reached for HTTPS, or for HTTP to a private host, and passes the request on unmodified.
        return chain.proceed(request);
    }
}

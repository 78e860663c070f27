/*
 * OkHttp interceptor that copies each request, sets a fixed User-Agent on the copy, and sends the
 * copy down the chain.
 */
package com.talvinex.hegemonlauncher.service;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Sets the launcher's User-Agent header on every outgoing request
public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain interceptorChain) throws IOException {
        Request.Builder requestBuilder = interceptorChain.request().newBuilder();
        // header() replaces any User-Agent already present rather than adding a second one.
        requestBuilder.header("User-Agent", "HegemonLauncher/1.0 (Android TV Launcher)");
        return interceptorChain.proceed(requestBuilder.build());
    }
}

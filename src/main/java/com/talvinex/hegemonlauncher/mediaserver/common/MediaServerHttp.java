/*
 * Shared OkHttp client and exception-to-failure mapping for media-server calls. The client sits
 * behind a Kotlin Lazy built from HttpClientFactory, so the first getClient call creates it and
 * later calls reuse the same instance.
 */
package com.talvinex.hegemonlauncher.mediaserver.common;

import app.lazy.LazyFactory;

import com.talvinex.hegemonlauncher.mediaserver.FailReason;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import kotlin.Lazy;

public final class MediaServerHttp {
    private static final Lazy client$delegate;
    public static final MediaServerHttp INSTANCE = new MediaServerHttp();
    public static final int $stable = 8;

    private MediaServerHttp() {
    }

    static {
        client$delegate = LazyFactory.lazyOf(new HttpClientFactory(0));
    }

    public static OkHttpClient getClient() {
        return (OkHttpClient) client$delegate.getValue();
    }

    public static Net.Err toFailure(IOException ioException) {
        // Checks run in this order: cleartext refusal, then timeout, then TLS, each with null
        // detail. Anything else becomes UNREACHABLE and carries the exception's simple class name,
        // so a ConnectException gives the detail "ConnectException".
        return ioException instanceof CleartextRefusedException ? new Net.Err(FailReason.CLEARTEXT_REFUSED, null) : ioException instanceof SocketTimeoutException ? new Net.Err(FailReason.TIMEOUT, null) : ioException instanceof SSLException ? new Net.Err(FailReason.TLS_ERROR, null) : new Net.Err(FailReason.UNREACHABLE, ioException.getClass().getSimpleName());
    }
}

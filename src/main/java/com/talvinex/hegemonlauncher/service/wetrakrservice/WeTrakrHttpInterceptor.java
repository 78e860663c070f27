/*
 * Adapts OkHttp's Interceptor to the shared WeTrakrHttp singleton, handing each chain to
 * interceptRequest and returning its Response whatever kind the constructor stored.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class WeTrakrHttpInterceptor implements Interceptor {
    public final int kind;

    public WeTrakrHttpInterceptor(int i) {
        this.kind = i;
    }

    @Override
    public final Response intercept(Interceptor.Chain interceptorChain) {
        // Every kind value goes to the same handler.
        switch (this.kind) {
            case 0:
                return WeTrakrHttp.INSTANCE.interceptRequest(interceptorChain);
            default:
                return WeTrakrHttp.INSTANCE.interceptRequest(interceptorChain);
        }
    }
}

package com.talvinex.hegemonlauncher.service.wetrakrservice;

import ja.Interceptor;
import ja.Response;
import ja.s_2;

import oa.RealInterceptorChain;

public final class WeTrakrHttpInterceptor implements Interceptor {
    public final int kind;

    public WeTrakrHttpInterceptor(int i) {
        this.kind = i;
    }

    @Override // ja.Interceptor
    public final Response intercept(s_2 interceptorChain) {
        // Every kind value goes to the same handler. A chain that is not a RealInterceptorChain
        // fails the cast.
        switch (this.kind) {
            case 0:
                return WeTrakrHttp.INSTANCE.interceptRequest((RealInterceptorChain) interceptorChain);
            default:
                return WeTrakrHttp.INSTANCE.interceptRequest((RealInterceptorChain) interceptorChain);
        }
    }
}

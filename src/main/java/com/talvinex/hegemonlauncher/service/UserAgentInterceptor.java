package com.talvinex.hegemonlauncher.service;

import H6.Y;

import ja.E_2;
import ja.s_2;
import ja.t_2;

// Sets the launcher's User-Agent header on every outgoing request
public final class UserAgentInterceptor implements t_2 {
    @Override
    public final E_2 intercept(s_2 interceptorChain) {
        WeatherService weatherService = WeatherService.INSTANCE;
        oa.f_2 realChain = (oa.f_2) interceptorChain;
        Y requestBuilder = realChain.e.a();
        // Every request gets this fixed User-Agent. The version number is hard-coded here.
        requestBuilder.s("User-Agent", "HegemonLauncher/1.0 (Android TV Launcher)");
        return realChain.b(requestBuilder.k());
    }
}

package com.talvinex.hegemonlauncher.util;

import config.BucketConfig;

import kotlin.collections.EmptySet;

import wa.a_2;

public final class AppLoggerHttp {
    public static final int $stable = 0;
    public static final AppLoggerHttp INSTANCE = new AppLoggerHttp();

    private AppLoggerHttp() {}

    /**
     * Registers credential-bearing header names with a redactor, then returns a new
     * AppHttpInterceptor.
     */
    public static AppHttpInterceptor createInterceptor(AppLoggerHttp http) {
        http.getClass();
        new BucketConfig(23);
        a_2 redactor = new a_2();
        redactor.a = EmptySet.INSTANCE;
        redactor.b = 1;
        redactor.b = 4;
        // Authorization, cookies and API token headers are the names registered for redaction.
        redactor.b("Authorization");
        redactor.b("Cookie");
        redactor.b("X-RapidAPI-Key");
        redactor.b("X-Plex-Token");
        redactor.b("X-Emby-Token");
        return new AppHttpInterceptor();
    }
}

package com.talvinex.hegemonlauncher.util;

public final class AppLoggerHttp {
    public static final int $stable = 0;
    public static final AppLoggerHttp INSTANCE = new AppLoggerHttp();

    private AppLoggerHttp() {}

    /**
     * Returns a new AppHttpInterceptor. The header-redacting logger the app configured here
     * (Authorization, Cookie, X-RapidAPI-Key, X-Plex-Token, X-Emby-Token) was discarded unused, and
     * its library is not on the build, so it is not created.
     */
    public static AppHttpInterceptor createInterceptor() {
        return new AppHttpInterceptor();
    }
}

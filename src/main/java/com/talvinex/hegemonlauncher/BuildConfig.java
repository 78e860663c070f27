package com.talvinex.hegemonlauncher;

/**
 * Build constants the code reads. Keys are placeholders: an empty key makes the services fall back
 * or skip the call.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talvinex.hegemonlauncher";
    public static final String BUILD_TYPE = "release";
    public static final String OMDB_API_KEY = "";
    public static final String RAPIDAPI_KEY = "";

    private BuildConfig() {}
}

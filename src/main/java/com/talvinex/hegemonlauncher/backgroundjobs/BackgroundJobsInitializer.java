/*
 * Holds one shared instance behind a private constructor plus a log tag, and defines no methods.
 */
package com.talvinex.hegemonlauncher.backgroundjobs;

public final class BackgroundJobsInitializer {
    public static final int $stable = 0;
    public static final BackgroundJobsInitializer INSTANCE = new BackgroundJobsInitializer();
    private static final String TAG = "BackgroundJobsInit";

    private BackgroundJobsInitializer() {}
}

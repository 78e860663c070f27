/*
 * Holds a default package name and a log tag as private constants, with a single shared instance
 * and no methods.
 */
package com.talvinex.hegemonlauncher.util;

public final class BuildConfigUtil {
    public static final int $stable = 0;
    private static final String DEFAULT_PACKAGE = "com.example.hegemonlauncher";
    private static final String TAG = "BuildConfigUtil";
    public static final BuildConfigUtil INSTANCE = new BuildConfigUtil();

    private BuildConfigUtil() {}
}

/*
 * Declares a single shared instance and no methods.
 */
package com.talvinex.hegemonlauncher.util;

public final class SubtitleMatcher {
    public static final int $stable = 0;
    public static final SubtitleMatcher INSTANCE = new SubtitleMatcher();

    private SubtitleMatcher() {}
}

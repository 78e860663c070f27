/*
 * Two home modes, CLASSIC and BENTO, each with a lowercase id from getId, such as classic.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum HomeMode {
    CLASSIC("classic"),
    BENTO("bento");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    HomeMode(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

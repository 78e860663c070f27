/*
 * Two side positions, with RIGHT declared first at ordinal 0, each carrying a lowercase id such as
 * right.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum SidePosition {
    RIGHT("right"),
    LEFT("left");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    SidePosition(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

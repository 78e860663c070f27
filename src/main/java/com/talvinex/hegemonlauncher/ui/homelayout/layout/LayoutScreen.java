/*
 * Three layout screens, each with an id equal to its constant name in lower case, such as home.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum LayoutScreen {
    HOME("home"),
    DISCOVER("discover"),
    CITADEL("citadel");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    LayoutScreen(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

/*
 * Three citadel modes, each paired with a lowercase string id returned by getId; for example,
 * CINEMA gives cinema.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum CitadelMode {
    SIMPLE("simple"),
    CINEMA("cinema"),
    SIDE("side");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    CitadelMode(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

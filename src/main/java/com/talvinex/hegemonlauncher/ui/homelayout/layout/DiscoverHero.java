/*
 * Three hero choices, each mapped to a lowercase string id. NONE is a real constant, so having no
 * hero does not need a null.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum DiscoverHero {
    NONE("none"),
    BACKDROP("backdrop"),
    SIDE("side");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    DiscoverHero(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

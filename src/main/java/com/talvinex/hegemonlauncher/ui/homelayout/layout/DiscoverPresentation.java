/*
 * Four presentation styles, each with a string id. INFO_CARD uses the camelCase id infoCard, while
 * the other ids are plain lowercase.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum DiscoverPresentation {
    NORMAL("normal"),
    LARGE("large"),
    HYBRID("hybrid"),
    INFO_CARD("infoCard");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    DiscoverPresentation(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

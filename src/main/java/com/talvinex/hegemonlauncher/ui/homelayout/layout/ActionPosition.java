/*
 * Three anchor positions along the bottom edge, each with a fixed camelCase string id.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum ActionPosition {
    BOTTOM_END("bottomEnd"),
    BOTTOM_START("bottomStart"),
    BOTTOM_CENTER("bottomCenter");

    public static final Companion Companion = new Companion();
    /**
     * The id is separate text from name(); for example, BOTTOM_END has the id bottomEnd.
     */
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    ActionPosition(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

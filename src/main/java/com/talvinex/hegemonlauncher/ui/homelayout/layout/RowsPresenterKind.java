/*
 * Two row presenter kinds, STACKED and TABBED, each paired with a lowercase id returned by getId.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum RowsPresenterKind {
    STACKED("stacked"),
    TABBED("tabbed");

    public static final Companion Companion = new Companion();
    private final String id;

    public static final class Companion {
        private Companion() {
        }
    }

    RowsPresenterKind(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}

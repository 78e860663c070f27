/*
 * Four card size choices, each with a string id and an optional height in dp.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public enum CardSizeChoice {
    TINY("tiny", 100),
    SMALL("small", 140),
    /**
     * MEDIUM has a null height, so getHeightDp can return null and callers must handle that case.
     */
    MEDIUM("medium", null),
    LARGE("large", 240);

    public static final Companion Companion = new Companion();
    private final String id;
    private final Integer heightDp;

    public static final class Companion {
        private Companion() {
        }
    }

    CardSizeChoice(String id, Integer heightDp) {
        this.id = id;
        this.heightDp = heightDp;
    }

    public final Integer getHeightDp() {
        return this.heightDp;
    }

    public final String getId() {
        return this.id;
    }
}

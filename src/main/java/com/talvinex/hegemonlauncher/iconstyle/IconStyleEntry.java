/*
 * Immutable holder that pairs an id with a name; both are set once in the constructor and read
 * through getters.
 */
package com.talvinex.hegemonlauncher.iconstyle;

public final class IconStyleEntry {
    public static final int $stable = 0;
    private final String id;
    private final String name;

    public IconStyleEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}

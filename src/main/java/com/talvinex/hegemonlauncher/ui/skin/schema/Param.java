/*
 * Abstract base for a typed skin parameter: it stores a key, a group, a label key and a default
 * value, and each subclass supplies validate and toStorage for its own type T.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema;

public abstract class Param<T> {

    private final String key;
    private final String group;
    private final String labelKey;
    private final T defaultValue;
    public static final int $stable = 0;

    public Param(String key, String group, String labelKey, T defaultValue) {
        this.key = key;
        this.group = group;
        this.labelKey = labelKey;
        this.defaultValue = defaultValue;
    }

    public final T getDefault() {
        return this.defaultValue;
    }

    public final String getGroup() {
        return this.group;
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * Subclasses get the raw value, a path string and an IssueLog, and must return a value of type
     * T.
     */
    public abstract T validate(Object raw, String path, IssueLog log);

    public abstract Object toStorage(T value);
}

package com.talvinex.hegemonlauncher.ui.skin.schema;

import java.io.Serializable;

public abstract class Param<T> {

    private final String key;
    private final String group;
    private final String labelKey;
    private final T defaultValue;
    public static final int $stable = 0;

    /**
     * Callers must pass a default of type T. The cast is unchecked, so a mismatch surfaces only
     * where getDefault's result is used as a T.
     */
    public Param(String key, String group, String labelKey, Serializable defaultValue) {
        this.key = key;
        this.group = group;
        this.labelKey = labelKey;
        this.defaultValue = (T) defaultValue;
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

    public abstract T validate(Object raw, String path, IssueLog log);

    public abstract Object toStorage(T value);
}

package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Declaration order fixes each ordinal and the order of $ENTRIES.
 */
public enum InputKind {
    TEXT,
    URL,
    PASSWORD;

    private static final kotlin.enums.EnumEntries<InputKind> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    InputKind() {
    }
}

/*
 * Declares three scene constants, HOME, SETTINGS and NOTIFICATIONS, and caches their entries in
 * ENTRIES. It also holds a stateless Companion instance whose int constructor only delegates to
 * the private one.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.enums.EnumEntriesKt;

public enum PreviewScene {
    HOME,
    SETTINGS,
    NOTIFICATIONS;

    public static final Companion Companion = new Companion(0);
    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    PreviewScene() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}

/*
 * Three hero info sizes, FULL, MEDIUM and MINI, with ordinals 0, 1 and 2; $ENTRIES lists them in
 * that order.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import kotlin.enums.EnumEntriesKt;

public enum HeroInfoSize {
    FULL,
    MEDIUM,
    MINI;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    HeroInfoSize() {
    }

    public static final class Companion {
        /**
         * The int marker is ignored; this only delegates to the private constructor.
         */
        public Companion(int marker) {
            this();
        }

        private Companion() {
        }
    }
}

package com.talvinex.hegemonlauncher.ui.screens.citadel;

import G6.G2_2;

/**
 * Sizes are declared from FULL to MINI, so their ordinals run from 0 to 2.
 */
public enum HeroInfoSize {
    FULL,
    MEDIUM,
    MINI;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
    public static final Companion Companion = new Companion(0);

    HeroInfoSize() {
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }

        private Companion() {
        }
    }
}

/*
 * Lists the three weather overlay tabs, each carrying a fixed numeric index that callers use to
 * store and look up the current tab.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import G6.G2_2;

import u9.a_2;

enum WeatherOverlayTab {
    /**
     * Indexes run 0, 1, 2 in declaration order.
     */
    DAILY(0),
    WEEKLY(1),
    SETTINGS(2);

    private final int index;
    public static final Companion Companion = new Companion(0);
    private static final a_2 $ENTRIES = G2_2.a(values());

    WeatherOverlayTab(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public static final class Companion {
        public /* synthetic */ Companion(int marker) {
            this();
        }

        private Companion() {
        }
    }
}

/*
 * Resolves a stored integer to the first WeatherOverlayTab with that index by a linear scan of
 * values(), and passes the result to r_2.C.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import B9.a_2;

import e0.r_2;

public final class WeatherTabByIndex implements a_2 {
    public final int tabIndex;

    public WeatherTabByIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override // B9.a_2
    public final Object invoke() {
        Object next;
        WeatherOverlayTab.Companion companion = WeatherOverlayTab.Companion;
        companion.getClass();
        WeatherOverlayTab[] overlayTabValues = WeatherOverlayTab.values();
        int wantedIndex = this.tabIndex;
        int length = overlayTabValues.length;
        int position = 0;
        while (true) {
            if (position < length) {
                next = overlayTabValues[position];
                // The indexes 0, 1 and 2 are distinct, so the first match is the only one.
                if (((WeatherOverlayTab) next).getIndex() == wantedIndex) {
                    break;
                }
                position++;
            } else {
                next = null;
                break;
            }
        }
        WeatherOverlayTab tab = (WeatherOverlayTab) next;
        // An unmatched index falls back to DAILY: 2 gives SETTINGS, while 5 or -1 gives DAILY.
        return r_2.C(tab == null ? WeatherOverlayTab.DAILY : tab);
    }
}

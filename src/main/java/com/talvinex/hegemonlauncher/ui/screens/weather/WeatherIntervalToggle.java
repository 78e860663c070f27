/*
 * Turns an interval option on. When invoked, it passes TRUE to onToggle and then an interval to
 * onIntervalChange: 60 for kind 0 and 30 for any other kind.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import B9.a_2;
import B9.c_2;

import n9.z_2;

public final class WeatherIntervalToggle implements a_2 {
    public final int kind;
    public final c_2 onToggle;
    public final c_2 onIntervalChange;

    public WeatherIntervalToggle(c_2 onToggle, c_2 onIntervalChange, int kind) {
        this.kind = kind;
        this.onToggle = onToggle;
        this.onIntervalChange = onIntervalChange;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Boolean enabledFor60 = Boolean.TRUE;
                // Enabling is reported before the interval, so onToggle always sees its change
                // first; for kind 1 the calls are TRUE, then 30.
                this.onToggle.invoke(enabledFor60);
                Integer interval60 = 60;
                this.onIntervalChange.invoke(interval60);
                return z_2.a;
            default:
                Boolean enabledFor30 = Boolean.TRUE;
                this.onToggle.invoke(enabledFor30);
                Integer interval30 = 30;
                this.onIntervalChange.invoke(interval30);
                return z_2.a;
        }
    }
}

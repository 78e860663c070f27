/*
 * Switches the weather overlay between a content tab and the settings tab. It reads a flag from
 * overlayState through unwrapBoolean and stores SETTINGS when the flag is true, or the kind's own
 * tab otherwise. It then reports that tab's index through onTabIndex.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import B9.a_2;
import B9.c_2;

import e0.c0_2;
import e0.k1_2;

import n9.z_2;

public final class WeatherTabSelector implements a_2 {
    public final int kind;
    public final c_2 onTabIndex;
    public final k1_2 overlayState;
    public final c0_2 tabState;

    public WeatherTabSelector(c_2 onTabIndex, k1_2 overlayState, c0_2 tabState, int kind) {
        this.kind = kind;
        this.onTabIndex = onTabIndex;
        this.overlayState = overlayState;
        this.tabState = tabState;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean dailyToSettings = WeatherOverlayKt.unwrapBoolean(this.overlayState);
                WeatherOverlayTab settingsFromDaily = WeatherOverlayTab.SETTINGS;
                WeatherOverlayTab dailyTab = WeatherOverlayTab.DAILY;
                // Kind 0 falls back to DAILY and any other kind to WEEKLY. For example, kind 1
                // with a false flag stores WEEKLY and reports 1, while a true flag reports 2.
                this.tabState.setValue(dailyToSettings ? settingsFromDaily : dailyTab);
                // The index is read from tabState after the write, so the write must come before
                // this read.
                this.onTabIndex.invoke(((WeatherOverlayTab) this.tabState.getValue()).getIndex());
                break;
            default:
                boolean weeklyToSettings = WeatherOverlayKt.unwrapBoolean(this.overlayState);
                WeatherOverlayTab settingsFromWeekly = WeatherOverlayTab.SETTINGS;
                WeatherOverlayTab weeklyTab = WeatherOverlayTab.WEEKLY;
                this.tabState.setValue(weeklyToSettings ? settingsFromWeekly : weeklyTab);
                this.onTabIndex.invoke(((WeatherOverlayTab) this.tabState.getValue()).getIndex());
                break;
        }
        return z_2.a;
    }
}

/*
 * Captures the full argument set for WeatherOverlayKt.SettingsTabContent at construction and
 * forwards it, together with the composer and r_2.Q(1), whenever it is invoked. The fields are
 * written once in the constructor and only read by invoke. The object is therefore a fixed
 * snapshot of the values present when it was built.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import com.talvinex.hegemonlauncher.model.weather.SpeedUnit;
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit;

import B9.a_2;
import B9.c_2;
import B9.e_2;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

public final class WeatherOverlayContent implements e_2 {
    public final String title;
    public final c_2 onLocationChange;
    public final a_2 onDismiss;
    public final boolean enabled;
    public final List locations;
    public final c_2 onSelectLocation;
    public final List savedLocations;
    public final c_2 onSaveLocation;
    public final c_2 onRemoveLocation;
    public final TemperatureUnit temperatureUnit;
    public final SpeedUnit speedUnit;
    public final c_2 onTemperatureChange;
    public final c_2 onSpeedChange;
    public final boolean isLoading;
    public final int tabIndex;
    public final c_2 onTabChange;
    public final c_2 onSearch;
    public final boolean showSettings;
    public final c_2 onRefresh;

    /**
     * Several parameters share the type c_2 and three are booleans, so the compiler cannot catch
     * two of them being swapped. The order here must match the field assignments parameter by
     * parameter.
     */
    public WeatherOverlayContent(String title, c_2 onLocationChange, a_2 onDismiss, boolean enabled, List locations, c_2 onSelectLocation, List savedLocations, c_2 onSaveLocation, c_2 onRemoveLocation, TemperatureUnit temperatureUnit, SpeedUnit speedUnit, c_2 onTemperatureChange, c_2 onSpeedChange, boolean isLoading, int tabIndex, c_2 onTabChange, c_2 onSearch, boolean showSettings, c_2 onRefresh, int changed) {
        this.title = title;
        this.onLocationChange = onLocationChange;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.locations = locations;
        this.onSelectLocation = onSelectLocation;
        this.savedLocations = savedLocations;
        this.onSaveLocation = onSaveLocation;
        this.onRemoveLocation = onRemoveLocation;
        this.temperatureUnit = temperatureUnit;
        this.speedUnit = speedUnit;
        this.onTemperatureChange = onTemperatureChange;
        this.onSpeedChange = onSpeedChange;
        this.isLoading = isLoading;
        this.tabIndex = tabIndex;
        this.onTabChange = onTabChange;
        this.onSearch = onSearch;
        this.showSettings = showSettings;
        this.onRefresh = onRefresh;
    }

    @Override // B9.e_2
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be a q_2, and changedArg must be an Integer, which is checked on the
        // next line.
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        int changedBits = r_2.Q(1);
        boolean showSettings = this.showSettings;
        c_2 onRefresh = this.onRefresh;
        // Arguments follow the field declaration order exactly. Reordering them here without
        // changing SettingsTabContent could route onSaveLocation to the remove handler with no
        // compile error.
        WeatherOverlayKt.SettingsTabContent(this.title, this.onLocationChange, this.onDismiss, this.enabled, this.locations, this.onSelectLocation, this.savedLocations, this.onSaveLocation, this.onRemoveLocation, this.temperatureUnit, this.speedUnit, this.onTemperatureChange, this.onSpeedChange, this.isLoading, this.tabIndex, this.onTabChange, this.onSearch,                 showSettings, onRefresh, composer, changedBits);
        return z_2.a;
    }
}

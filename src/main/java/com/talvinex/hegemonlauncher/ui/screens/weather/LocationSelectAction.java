/*
 * Acts on a geocoded search result when invoked. It first reports the chosen location through
 * onSelect, then asks the TVFocusManager singleton to move focus to a key chosen by whether any
 * saved locations exist.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import com.talvinex.hegemonlauncher.api.GeocodeLocation;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import B9.a_2;
import B9.c_2;

import java.util.List;

import n9.z_2;

public final class LocationSelectAction implements a_2 {
    public final int kind;
    public final c_2 onSelect;
    public final GeocodeLocation location;
    public final List savedLocations;

    public LocationSelectAction(c_2 onSelect, GeocodeLocation location, List savedLocations, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.location = location;
        this.savedLocations = savedLocations;
    }

    @Override // B9.a_2
    public final Object invoke() {
        TVFocusManager.Companion companion;
        switch (this.kind) {
            case 0:
                this.onSelect.invoke(this.location);
                companion = TVFocusManager.Companion;
                // Focus goes to the first saved entry when the list has items and to the search
                // button otherwise. The check runs after onSelect has returned, and a null list
                // throws NullPointerException.
                String focusKey = !this.savedLocations.isEmpty() ? "overlay_weather_saved_0" : "overlay_settings_search_button";
                companion.getInstance().requestFocus(0L, focusKey);
                break;
            default:
                this.onSelect.invoke(this.location);
                companion = TVFocusManager.Companion;
                String otherFocusKey = !this.savedLocations.isEmpty() ? "overlay_weather_saved_0" : "overlay_settings_search_button";
                companion.getInstance().requestFocus(0L, otherFocusKey);
                break;
        }
        return z_2.a;
    }
}

/*
 * Holds a Location and a callback, and hands the Location to the callback only when this
 * no-argument action runs, then returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import com.talvinex.hegemonlauncher.model.weather.Location;

import B9.a_2;
import B9.c_2;

import n9.z_2;

public final class LocationCallback implements a_2 {
    public final int kind;
    public final c_2 callback;
    public final Location location;

    public LocationCallback(c_2 callback, Location location, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.location = location;
    }

    @Override // B9.a_2
    public final Object invoke() {
        // Both kinds take the same step of passing the captured location to callback, so kind does
        // not change the outcome.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.location);
                break;
            default:
                this.callback.invoke(this.location);
                break;
        }
        return z_2.a;
    }
}

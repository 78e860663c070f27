package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.model.MovieDetail;

/**
 * Calls loader with the captured key. Only variant 0 returns the loader's result; every other
 * variant discards it and returns the unit value.
 */
public final class StringKeyedAction implements B9.a_2 {
    public final int variant;
    public final B9.c_2 loader;
    public final String key;

    public StringKeyedAction(B9.c_2 loader, String key, int variant) {
        this.variant = variant;
        this.loader = loader;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The result is cast to MovieDetail, so a loader returning another type throws
                // ClassCastException. A null result passes through.
                return (MovieDetail) this.loader.invoke(this.key);
            case 1:
                {
                    this.loader.invoke(this.key);
                    return n9.z_2.a;
                }
            case 2:
                {
                    this.loader.invoke(this.key);
                    return n9.z_2.a;
                }
            case 3:
                {
                    this.loader.invoke(this.key);
                    return n9.z_2.a;
                }
            default:
                {
                    this.loader.invoke(this.key);
                    return n9.z_2.a;
                }
        }
    }
}

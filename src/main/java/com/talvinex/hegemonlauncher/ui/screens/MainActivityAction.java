/*
 * Three activity-level UI callbacks share one class. invoke() switches on kind, updates a boolean
 * state holder and, only when the captured Context is a MainActivity, calls the matching activity
 * method.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;

import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.util.AppLogger;

import e0.c0_2;

public final class MainActivityAction implements B9.a_2 {
    public final int kind;
    public final Context context;
    public final c0_2 state;

    public MainActivityAction(int kind, Context context, c0_2 state) {
        this.kind = kind;
        this.context = context;
        this.state = state;
    }

    /**
     * The two-argument form always builds kind 0.
     */
    public MainActivityAction(Context context, c0_2 state) {
        this.kind = 0;
        this.state = state;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        c0_2 state = this.state;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                AppLogger.INSTANCE.getClass();
                state.setValue(Boolean.FALSE);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).markSpotlightCollapsed();
                }
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openWeatherOverlay();
                }
                return unit;
            // Covers kind 2 and any value above 1. Focus is saved before the state turns true, so
            // the saved focus is taken while the state is still unchanged. With a non-MainActivity
            // context, only the state changes.
            default:
                if (context instanceof MainActivity) {
                    ((MainActivity) context).saveFocusBeforeBiographyOverlay();
                }
                state.setValue(Boolean.TRUE);
                return unit;
        }
    }
}

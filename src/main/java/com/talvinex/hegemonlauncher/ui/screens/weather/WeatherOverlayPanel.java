/*
 * Stores six arguments for WeatherOverlayKt.WeatherOverlay and renders it when invoked with a
 * composer and an Integer. Both kinds issue the same call with the same values and r_2.Q(1).
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import B9.a_2;
import B9.c_2;
import B9.e_2;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class WeatherOverlayPanel implements e_2 {
    public final int kind;
    public final boolean isOn;
    public final int count;
    public final c_2 onValue;
    public final a_2 onDone;
    public final boolean flag;
    public final c_2 onChanged;

    /**
     * The two c_2 callbacks and the two booleans can be swapped without a compile error, so
     * callers must follow this parameter order.
     */
    public WeatherOverlayPanel(boolean isOn, int count, c_2 onValue, a_2 onDone, boolean flag, c_2 onChanged, int changed, int kind) {
        this.kind = kind;
        this.isOn = isOn;
        this.count = count;
        this.onValue = onValue;
        this.onDone = onDone;
        this.flag = flag;
        this.onChanged = onChanged;
    }

    @Override // B9.e_2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch passes isOn, count, onValue, onDone, flag and onChanged in that order, so
        // the result does not depend on kind.
        switch (this.kind) {
            case 0:
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                int changedBits = r_2.Q(1);
                boolean flag = this.flag;
                c_2 onChanged = this.onChanged;
                WeatherOverlayKt.WeatherOverlay(this.isOn, this.count, this.onValue, this.onDone, flag, onChanged, composer, changedBits);
                return z_2.a;
            default:
                q_2 panelComposer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                int panelChangedBits = r_2.Q(1);
                boolean panelFlag = this.flag;
                c_2 panelOnChanged = this.onChanged;
                WeatherOverlayKt.WeatherOverlay(this.isOn, this.count, this.onValue, this.onDone, panelFlag, panelOnChanged, panelComposer, panelChangedBits);
                return z_2.a;
        }
    }
}

/*
 * Holds the arguments for WeatherOverlayKt.WeeklyForecast and calls it with them when invoked with
 * a composer and an Integer. Both kinds make an identical call.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import B9.e_2;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

public final class WeatherAreaContent implements e_2 {
    public final int kind;
    public final List areas;
    public final String query;
    public final String areaName;
    public final String areaCode;

    public WeatherAreaContent(List areas, String query, String areaName, String areaCode, int changed, int kind) {
        this.kind = kind;
        this.areas = areas;
        this.query = query;
        this.areaName = areaName;
        this.areaCode = areaCode;
    }

    @Override // B9.e_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // The composer argument must be a q_2 and the second argument an Integer. Any
                // other type throws ClassCastException before WeeklyForecast is reached, and a
                // null second argument throws NullPointerException from getClass.
                WeatherOverlayKt.WeeklyForecast(this.areas, this.query, this.areaName, this.areaCode, composer, r_2.Q(1));
                return z_2.a;
            default:
                q_2 areaComposer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                WeatherOverlayKt.WeeklyForecast(this.areas, this.query, this.areaName, this.areaCode, areaComposer, r_2.Q(1));
                return z_2.a;
        }
    }
}

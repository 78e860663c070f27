/*
 * Callback that renders ClockBlock from four show flags, a weather value and a style fixed at
 * construction, then returns z_2.a. The changed argument is not stored.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class OverlayLambda implements B9.e_2 {

    public final boolean showA;

    public final boolean showB;

    public final boolean showC;

    public final boolean showD;

    public final ScreensaverWeather weather;

    public final r_2 style;

    public OverlayLambda(boolean showA, boolean showB, boolean showC, boolean showD, ScreensaverWeather weather, r_2 style, int changed) {
        this.showA = showA;
        this.showB = showB;
        this.showC = showC;
        this.showD = showD;
        this.weather = weather;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        // e0.r_2 is written out in full because the simple name r_2 is imported from s0 for the
        // style field.
        ScreensaverOverlayKt.ClockBlock(this.showA, this.showB, this.showC, this.showD, this.weather, this.style, composer, e0.r_2.Q(1));
        return z_2.a;
    }
}

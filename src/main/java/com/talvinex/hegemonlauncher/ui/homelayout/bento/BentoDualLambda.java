/*
 * Holds the arguments for one of two composable calls and makes that call when invoked with a
 * Composer and an Integer. The mode is fixed by the constructor used: the string constructor sets
 * 0 and renders BentoTitleRow with title, subtitle and color; the other sets 1 and renders
 * ColorSwatch with color, modifier and shape. The state and extra fields serve both modes and are
 * cast back to the chosen mode's types on each call.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import com.talvinex.hegemonlauncher.ui.skinfactory.ColorPickerDialogKt;

import B9.Function2;

import e0.Composer;

import n9.Unit;

import s0.r_2;

public final class BentoDualLambda implements Function2 {
    private final Object extra;
    private final Object state;
    private final int changedFlags;
    private final long color;
    private final int mode;

    public BentoDualLambda(long target, r_2 modifier, J.e_2 shape, int changedFlags) {
        mode = 1;
        this.color = target;
        this.state = modifier;
        this.extra = shape;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
            {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set on the stored flags before they go to Q, so for example 4 becomes
                // 5.
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                BentoHomeKt.BentoTitleRow((String) state, (String) extra, color, composer, updatedFlags);
                return Unit.INSTANCE;
            }

            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = e0.r_2.Q(changedFlags | 1);
                r_2 modifier = (r_2) state;
                J.e_2 shape = (J.e_2) extra;
                ColorPickerDialogKt.ColorSwatch(color, modifier, shape, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    public BentoDualLambda(String title, int changedFlags, long color, String subtitle) {
        this.mode = 0;
        this.state = title;
        this.extra = subtitle;
        this.color = color;
        this.changedFlags = changedFlags;
    }
}

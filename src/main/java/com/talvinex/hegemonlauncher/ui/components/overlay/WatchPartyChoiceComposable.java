/*
 * Replays one of two composables from six stored strings, one Object payload and one n9.e_2
 * callback, with the constructor choosing the mode. Mode 0 renders
 * WatchPartyOverlayKt.actionButton with a modifier payload and a no-argument action. Mode 1
 * renders SettingsChoiceRowKt.SettingsChoiceRow with a list payload, a selected int and a
 * one-argument callback. The two int fields swap roles between the modes.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsChoiceRowKt;

import java.util.List;

public final class WatchPartyChoiceComposable implements B9.e_2 {
    public final int mode;
    public final String title;
    public final String label;
    public final String hint;
    public final String detail;
    public final String extra;
    public final String footer;
    public final Object payload;
    public final n9.e_2 onSelect;
    public final int flags;
    public final int changedFlags;

    /**
     * Here flags becomes the changed bits and changedFlags becomes the trailing argument for
     * actionButton.
     */
    public WatchPartyChoiceComposable(String string, String string2, String string3, String string4, String string5, String string6, s0.r_2 modifier, B9.a_2 function0, int n, int n2) {
        this.mode = 0;
        this.title = string;
        this.label = string2;
        this.hint = string3;
        this.detail = string4;
        this.extra = string5;
        this.footer = string6;
        this.payload = modifier;
        this.onSelect = function0;
        this.flags = n;
        this.changedFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 1: {
                Object object3 = object;
                ((Number)object2).intValue();
                // In mode 1, changedFlags holds the caller's changed bits, so it is the value
                // forced odd here; flags is passed as the row's own int argument.
                int n = e0.r_2.Q(this.changedFlags | 1);
                String string = this.title;
                List list = (List)this.payload;
                int n2 = this.flags;
                B9.c_2 function1 = (B9.c_2)this.onSelect;
                String string2 = this.label;
                String string3 = this.hint;
                String string4 = this.detail;
                String string5 = this.extra;
                String string6 = this.footer;
                SettingsChoiceRowKt.SettingsChoiceRow(string, list, n2, function1, string2, string3, string4, string5, string6, (e0.q_2)object3, n);
                return n9.z_2.a;
            }
        }
        Object object4 = object;
        ((Number)object2).intValue();
        // Every mode other than 1 lands here, with flags as the changed value and changedFlags
        // passed last unchanged.
        int n = e0.r_2.Q(this.flags | 1);
        String string = this.title;
        String string7 = this.label;
        String string8 = this.hint;
        String string9 = this.detail;
        String string10 = this.extra;
        String string11 = this.footer;
        s0.r_2 modifier = (s0.r_2)this.payload;
        B9.a_2 function0 = (B9.a_2)this.onSelect;
        WatchPartyOverlayKt.actionButton(string, string7, string8, string9, string10, string11, modifier, function0, (e0.q_2)object4, n, this.changedFlags);
        return n9.z_2.a;
    }

    /**
     * Here the list and int come right after the title, the five remaining strings fill label
     * through footer, and the last int is stored as changedFlags.
     */
    public WatchPartyChoiceComposable(String string, List list, int n, B9.c_2 function1, String string2, String string3, String string4, String string5, String string6, int n2) {
        this.mode = 1;
        this.title = string;
        this.payload = list;
        this.flags = n;
        this.onSelect = function1;
        this.label = string2;
        this.hint = string3;
        this.detail = string4;
        this.extra = string5;
        this.footer = string6;
        this.changedFlags = n2;
    }
}

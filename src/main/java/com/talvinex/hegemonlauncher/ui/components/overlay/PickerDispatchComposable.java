/*
 * Replays one of two composables from stored values when called with a composer and an int. Modes
 * 0 and 1 both render WatchPartyPickersKt.SeasonPickerList from a list, a selected index, an
 * enabled flag and two callbacks. Mode 2 renders ReviewOverlayKt.ReviewOverlay from a flag, three
 * actions and a string, reusing the same Object slots.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import java.util.List;

public final class PickerDispatchComposable implements B9.e_2 {
    public final int mode;
    public final Object items;
    public final Object selected;
    public final boolean enabled;
    public final B9.a_2 onChange;
    public final Object callback;

    /**
     * The mode comes from the last int, and only 0 and 1 reach the season picker; the other int is
     * not stored.
     */
    public PickerDispatchComposable(List list, Integer n, boolean bl, B9.a_2 function0, B9.c_2 function1, int n2, int n3) {
        this.mode = n3;
        this.items = list;
        this.selected = n;
        this.enabled = bl;
        this.onChange = function0;
        this.callback = function1;
    }

    /**
     * The second and third actions go into the items and selected slots, and the string goes into
     * callback.
     */
    public PickerDispatchComposable(boolean bl, B9.a_2 function0, B9.a_2 function02, B9.a_2 function03, String string, int n) {
        this.mode = 2;
        this.enabled = bl;
        this.onChange = function0;
        this.items = function02;
        this.selected = function03;
        this.callback = string;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: 
            case 1: {
                Object object3 = object;
                ((Number)object2).intValue();
                // Both picker modes use the fixed e0.r_2.Q(27649), not the caller's int.
                int n = e0.r_2.Q(27649);
                List list = (List)this.items;
                Integer n2 = (Integer)this.selected;
                boolean bl = this.enabled;
                B9.a_2 function0 = this.onChange;
                B9.c_2 function1 = (B9.c_2)this.callback;
                WatchPartyPickersKt.SeasonPickerList(list, n2, bl, function0, function1, (e0.q_2)object3, n);
                return n9.z_2.a;
            }
        }
        // Any mode other than 0 or 1 reaches this branch and reads the slots as actions and a
        // string.
        Object object4 = object;
        ((Number)object2).intValue();
        int n = e0.r_2.Q(1);
        boolean bl = this.enabled;
        B9.a_2 function02 = this.onChange;
        B9.a_2 function03 = (B9.a_2)this.items;
        B9.a_2 function04 = (B9.a_2)this.selected;
        String string = (String)this.callback;
        ReviewOverlayKt.ReviewOverlay(bl, function02, function03, function04, string, (e0.q_2)object4, n);
        return n9.z_2.a;
    }
}

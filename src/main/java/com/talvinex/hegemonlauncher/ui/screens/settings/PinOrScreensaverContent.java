/*
 * Two-argument function with two forms, fixed by which constructor ran. The first constructor sets
 * id 0 and leads to PinKeypadDialog; the second sets id 1 and leads to ScreensaverChoiceList. The
 * two forms share fields: $items$delegate holds a String for the keypad and an ArrayList for the
 * list, and $onValueChange holds a B9.c_2 for the keypad and the selected value for the list.
 * invoke casts these fields back according to the id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.io.Serializable;
import java.util.ArrayList;

public final class PinOrScreensaverContent implements B9.e_2 {
    public final int $$id;
    public final String $title;
    public final String $subtitle;
    public final String $hint;
    public final String $empty;
    public final Serializable $items$delegate;
    public final B9.c_2 $onDone;
    public final Object $onValueChange;
    public final int $$changed;

    /**
     * Keypad form: the items string goes into $items$delegate and the onValueChange callback goes
     * into the Object-typed field.
     */
    public PinOrScreensaverContent(String title, String subtitle, String hint, String empty, String items, B9.c_2 onDone, B9.c_2 onValueChange, int changed) {
        this.$$id = 0;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$hint = hint;
        this.$empty = empty;
        this.$items$delegate = items;
        this.$onDone = onDone;
        this.$onValueChange = onValueChange;
        this.$$changed = changed;
    }

    /**
     * List form: selected goes into $onValueChange and is later passed to ScreensaverChoiceList as
     * a plain Object, without a cast.
     */
    public PinOrScreensaverContent(String title, ArrayList items, Object selected, String subtitle, String hint, String empty, B9.c_2 onDone, int changed) {
        this.$$id = 1;
        this.$title = title;
        this.$items$delegate = items;
        this.$onValueChange = selected;
        this.$subtitle = subtitle;
        this.$hint = hint;
        this.$empty = empty;
        this.$onDone = onDone;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$$id) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Number) flagsArg).intValue();
                // changed is ORed with 1 before the call to e0.r_2.Q, so a stored changed of 6
                // passes Q(7).
                PinKeypadKt.PinKeypadDialog(this.$title, this.$subtitle, this.$hint, this.$empty, (String) this.$items$delegate, this.$onDone, (B9.c_2) this.$onValueChange, composer, e0.r_2.Q(this.$$changed | 1));
                return n9.z_2.a;
            }
            // Only the second constructor sets id 1, and it stores an ArrayList, so the ArrayList
            // cast here matches what was stored.
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Number) flagsArg).intValue();
                int changed = e0.r_2.Q(this.$$changed | 1);
                ScreensaverSettingsKt.ScreensaverChoiceList(this.$title, (ArrayList) this.$items$delegate, this.$onValueChange, this.$subtitle, this.$hint, this.$empty, this.$onDone, composer, changed);
                return n9.z_2.a;
            }
        }
    }
}

/*
 * Handles picking one choice: it reports index to callback, sets state to false, then passes a
 * task built from value to Q9.C_2.D together with scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class SettingsChoiceAction implements B9.a_2 {
    public final B9.c_2 callback;
    public final int index;
    public final Q9.A_2 scope;
    public final e0.c0_2 state;
    public final String value;

    public SettingsChoiceAction(B9.c_2 callback, int index, Q9.A_2 scope, e0.c0_2 state, String value) {
        this.callback = callback;
        this.index = index;
        this.scope = scope;
        this.state = state;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.index);
        this.state.setValue(Boolean.FALSE);
        // The task receives value and null; the value field is read only here.
        SettingsChoiceRowKt$SettingsChoiceRow$2$4$2$1$1 task =
                new SettingsChoiceRowKt$SettingsChoiceRow$2$4$2$1$1(this.value, null);
        Q9.C_2.D(this.scope, null, null, task, 3);
        return n9.z_2.a;
    }
}

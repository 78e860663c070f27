/*
 * Keeps a header title and, when invoked with a composer, renders it through
 * SettingsComponentsKt.SettingsHeader with flags from e0.r_2.Q(1).
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class SettingsTextContent implements B9.e_2 {
    public final String title;

    public SettingsTextContent(String title, int changed) {
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        SettingsComponentsKt.SettingsHeader(e0.r_2.Q(1), composer, this.title);
        return n9.z_2.a;
    }
}

/*
 * Captures a SendRow, its three texts and a click callback so invoke can rerun
 * SendToOverlayKt.renderRow with a composer supplied at call time; flags come from the constant 1,
 * and the constructor's changed argument is not stored.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class SendToOverlayContent implements B9.e_2 {
    public final SendRow row;
    public final String title;
    public final String subtitle;
    public final String detail;
    public final B9.a_2 onClick;

    public SendToOverlayContent(SendRow row, String title, String subtitle, String detail, B9.a_2 onClick, int changed) {
        this.row = row;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        int updatedFlags = e0.r_2.Q(1);
        SendToOverlayKt.renderRow(this.row, this.title, this.subtitle, this.detail, this.onClick, composer, updatedFlags);
        return n9.z_2.a;
    }
}

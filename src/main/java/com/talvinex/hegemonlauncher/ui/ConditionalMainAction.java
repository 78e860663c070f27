package com.talvinex.hegemonlauncher.ui;

import B9.a_2;

import n9.z_2;

public final class ConditionalMainAction implements a_2 {
    public final int kind;
    public final boolean enabled;
    public final MainActivity activity;

    public ConditionalMainAction(boolean enabled, MainActivity activity, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // enabled is fixed at construction; when false, both kinds do nothing yet still return
        // normally.
        switch (this.kind) {
            case 0:
                if (this.enabled) {
                    this.activity.hidePersonDetailOverlay();
                }
                return z_2.a;
            default:
                if (this.enabled) {
                    this.activity.dismissTopOverlay();
                }
                return z_2.a;
        }
    }
}

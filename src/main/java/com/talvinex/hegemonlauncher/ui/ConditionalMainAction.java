/*
 * One Function0 callback whose behavior is chosen by kind and bound to a MainActivity. Because
 * enabled is fixed at construction, a disabled instance does nothing when invoked but still
 * returns Unit.
 */
package com.talvinex.hegemonlauncher.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalMainAction implements Function0<Unit> {
    public final int kind;
    public final boolean enabled;
    public final MainActivity activity;

    public ConditionalMainAction(boolean enabled, MainActivity activity, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        // Kind 0 hides the person detail overlay, and every other kind dismisses the top overlay.
        switch (this.kind) {
            case 0:
                if (this.enabled) {
                    this.activity.hidePersonDetailOverlay();
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    this.activity.dismissTopOverlay();
                }
                return Unit.INSTANCE;
        }
    }
}

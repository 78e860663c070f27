/*
 * Closes the current overlay through OverlayController.requestCloseCurrent when invoked with kind
 * 0 or 1. Any other kind does nothing, and invoke always returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class OverlayDismissAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;

    public OverlayDismissAction(final int kind) {
        this.kind = kind;
    }

    @Override
    public final kotlin.Unit invoke() {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                OverlayController.INSTANCE.getClass();
                // No try surrounds this call, so an exception from requestCloseCurrent reaches the
                // caller.
                OverlayController.requestCloseCurrent();
                return unit;
            }
            case 1: {
                OverlayController.INSTANCE.getClass();
                OverlayController.requestCloseCurrent();
                return unit;
            }
            default: {
                // No overlay is closed on this path.
                return unit;
            }
        }
    }
}

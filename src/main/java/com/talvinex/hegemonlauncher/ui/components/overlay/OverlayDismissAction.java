package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Kinds 0 and 1 both close the current overlay. Any other kind closes nothing.
 */
public final class OverlayDismissAction implements B9.a_2 {
    public final int kind;

    public OverlayDismissAction(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final n9.z_2 unit = n9.z_2.a;
        switch (this.kind) {
            case 0: {
                OverlayController.INSTANCE.getClass();
                OverlayController.requestCloseCurrent();
                return unit;
            }
            case 1: {
                OverlayController.INSTANCE.getClass();
                OverlayController.requestCloseCurrent();
                return unit;
            }
            default: {
                // Only reads the constant; no overlay is closed on this path.
                final int zeroValue = RatingOverlayKt.ZERO_VALUE;
                return unit;
            }
        }
    }
}

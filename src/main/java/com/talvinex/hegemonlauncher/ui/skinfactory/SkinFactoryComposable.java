/*
 * Replays SkinFactoryOverlayKt.SkinFactoryOverlay with the stored controller, action callback and
 * dismiss callback when invoked, casting the first argument to e0.q_2. The mode comes from the
 * constructor's last argument, yet both branches make the identical call with flags e0.r_2.Q(1).
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class SkinFactoryComposable implements B9.e_2 {
    public SkinFactoryComposable(SkinFactoryController controller, B9.c_2 onAction, B9.a_2 onDismiss, int i, int i2) {
        this.mode = i2;
        this.controller = controller;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
    }

    public final int mode;
    public final SkinFactoryController controller;
    public final B9.c_2 onAction;
    public final B9.a_2 onDismiss;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
            SkinFactoryOverlayKt.SkinFactoryOverlay(this.controller, this.onAction, this.onDismiss, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;

            default:
            SkinFactoryOverlayKt.SkinFactoryOverlay(this.controller, this.onAction, this.onDismiss, (e0.q_2) obj, e0.r_2.Q(1));
            return n9.z_2.a;
        }
    }
}

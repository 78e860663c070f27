/*
 * Hands the dismissal to Q9.C_2.D on the stored scope. It packages onDismiss and both animation
 * states into a new FilterPanelOverlayKt$FilterPanelOverlay$dismissAnimated$1 and then returns.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DismissFilterPanelAction implements B9.a_2 {
    public final Q9.A_2 scope;
    public final B9.a_2 onDismiss;
    public final u.d_2 offsetState;
    public final u.d_2 alphaState;

    public DismissFilterPanelAction(Q9.A_2 scope, B9.a_2 onDismiss, u.d_2 offsetState, u.d_2 alphaState) {
        this.scope = scope;
        this.onDismiss = onDismiss;
        this.offsetState = offsetState;
        this.alphaState = alphaState;
    }

    @Override
    public final Object invoke() {
        // A new instance is built on every call, so repeated calls each pass their own object.
        Q9.C_2.D(this.scope, null, null, new FilterPanelOverlayKt$FilterPanelOverlay$dismissAnimated$1(this.onDismiss, this.offsetState, this.alphaState, null), 3);
        return n9.z_2.a;
    }
}

/*
 * When called with a composer and an int, it ignores the int and calls
 * UpdateOverlayKt.requestOverlayOkFocus with e0.r_2.Q of the stored flags OR-ed with 1, passing
 * the composer second.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class UpdateOverlayRetryComposable implements B9.e_2 {
    public final int flags;

    public UpdateOverlayRetryComposable(int n) {
        this.flags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        e0.q_2 composer = (e0.q_2)object;
        ((Number)object2).intValue();
        int n = e0.r_2.Q(this.flags | 1);
        UpdateOverlayKt.requestOverlayOkFocus(n, composer);
        return n9.z_2.a;
    }
}

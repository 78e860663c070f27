package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Invokable holder that calls requestOverlayOkFocus, with flags OR-ed with 1 passed to e0.r_2.Q.
 */
public final class UpdateOverlayRetryComposable implements kotlin.jvm.functions.Function2 {
    public final int flags;

    public UpdateOverlayRetryComposable(int n) {
        this.flags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
        ((Number)object2).intValue();
        int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        UpdateOverlayKt.requestOverlayOkFocus(n, composer);
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * A no-argument action that builds one of two UpdateOverlayKt blocks around the stored Y0_2
 * controller and hands it to Q9.C_2.D together with the stored scope.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import w.Y0_2;

public final class UpdateOverlayLaunchAction implements B9.a_2 {
    public final int mode;
    public final Q9.A_2 scope;
    public final Y0_2 controller;

    public UpdateOverlayLaunchAction(Q9.A_2 coroutineScope, Y0_2 scrollState, int n) {
        this.mode = n;
        this.scope = coroutineScope;
        this.controller = scrollState;
    }

    @Override
    public final Object invoke() {
        // Mode 0 builds the $2$1 block; every other mode builds the $3$1 block.
        switch (this.mode) {
            case 0: {
                UpdateOverlayKt$UpdateOverlay$2$2$1$1$1$1$2$1 updateOverlayKt$UpdateOverlay$2$2$1$1$1$1$2$1 = new UpdateOverlayKt$UpdateOverlay$2$2$1$1$1$1$2$1(this.controller, null);
                Q9.C_2.D(this.scope, null, null, updateOverlayKt$UpdateOverlay$2$2$1$1$1$1$2$1, 3);
                return n9.z_2.a;
            }
        }
        // Both branches pass the same two nulls and 3, differing only in the block class.
        UpdateOverlayKt$UpdateOverlay$2$2$1$1$1$1$3$1 updateOverlayKt$UpdateOverlay$2$2$1$1$1$1$3$1 = new UpdateOverlayKt$UpdateOverlay$2$2$1$1$1$1$3$1(this.controller, null);
        Q9.C_2.D(this.scope, null, null, updateOverlayKt$UpdateOverlay$2$2$1$1$1$1$3$1, 3);
        return n9.z_2.a;
    }
}

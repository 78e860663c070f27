/*
 * A callable whose kind chooses which block it hands, with scope, to Q9.C_2.D. Kind 0 first calls
 * callback with false; kinds 1 and above wrap callback inside one of two subtitle-sync blocks
 * instead.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class ToggleAndLaunchAction implements B9.a_2 {
    public final int kind;
    public final B9.c_2 callback;
    public final Q9.A_2 scope;

    /**
     * This two-argument form always produces kind 0.
     */
    public ToggleAndLaunchAction(B9.c_2 callback, Q9.A_2 scope) {
        kind = 0;
        this.callback = callback;
        this.scope = scope;
    }

    /**
     * Any kind other than 0 or 1 takes the default branch.
     */
    public ToggleAndLaunchAction(Q9.A_2 scope, B9.c_2 callback, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            {
                B9.c_2 function1 = callback;
                Boolean valueOf = Boolean.valueOf(false);
                // The callback receives false synchronously, before the block is handed over, so
                // its effect is in place before the block runs.
                function1.invoke(valueOf);
                AppLogger.INSTANCE.getClass();
                PlayerUIKt$PlayerUIContent$36$14$1$1 block = new PlayerUIKt$PlayerUIContent$36$14$1$1(2, null);
                Q9.C_2.D(scope, null, null, block, 3);
                return n9.z_2.a;
            }
            case 1:
            {
                // Kind 1 and the default differ only in which block class wraps callback.
                SubtitleSyncOverlayKt$DirectionSelectionContent$1$1$1$1 block = new SubtitleSyncOverlayKt$DirectionSelectionContent$1$1$1$1(callback, null);
                Q9.C_2.D(scope, null, null, block, 3);
                return n9.z_2.a;
            }
            default:
            {
                SubtitleSyncOverlayKt$DirectionSelectionContent$1$2$1$1 block = new SubtitleSyncOverlayKt$DirectionSelectionContent$1$2$1$1(callback, null);
                Q9.C_2.D(scope, null, null, block, 3);
                return n9.z_2.a;
            }
        }
    }
}

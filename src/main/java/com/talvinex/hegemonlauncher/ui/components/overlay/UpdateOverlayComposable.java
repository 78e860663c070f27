package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Invokable holder for two update-overlay calls. The constructor used fixes mode: the first
 * constructor sets 0 and calls updateOverlayFromRaw, the second sets 1 and calls updateOverlay.
 */
public final class UpdateOverlayComposable implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final int flags;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final String title;
    public final String message;

    /**
     * Here n is stored in flags and later passed as the first argument of updateOverlayFromRaw. It
     * is not OR-ed with 1. The trailing n2 is not stored.
     */
    public UpdateOverlayComposable(int n, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function03, String string, String string2, int n2) {
        this.mode = 0;
        this.flags = n;
        this.onDismiss = function0;
        this.onConfirm = function03;
        this.title = string;
        this.message = string2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.mode;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
        ((Number)object2).intValue();
        switch (n) {
            case 1: {
                Object object3 = composer;
                // Only mode 1 passes its own flags, OR-ed with 1, to e0.r_2.Q.
                int n2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                kotlin.jvm.functions.Function0 function0 = this.onDismiss;
                kotlin.jvm.functions.Function0 function02 = this.onConfirm;
                UpdateOverlayKt.updateOverlay(this.title, this.message, function0, function02, (androidx.compose.runtime.Composer)object3, n2);
                return kotlin.Unit.INSTANCE;
            }
        }
        // In mode 0 the value for e0.r_2.Q is the fixed 49, not flags.
        int n3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        String string = this.title;
        String string2 = this.message;
        UpdateOverlayKt.updateOverlayFromRaw(this.flags, this.onDismiss, this.onConfirm, string, string2, composer, n3);
        return kotlin.Unit.INSTANCE;
    }

    public UpdateOverlayComposable(String string, String string2, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int n) {
        this.mode = 1;
        this.title = string;
        this.message = string2;
        this.onDismiss = function0;
        this.onConfirm = function02;
        this.flags = n;
    }
}

/*
 * Renders one of two update overlay composables from stored values, with the mode fixed by the
 * constructor. Mode 1, built by the title-first constructor, calls updateOverlay. Mode 0, built by
 * the int-first constructor, calls updateOverlayFromRaw with the stored int as its first argument.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class UpdateOverlayComposable implements B9.e_2 {
    public final int mode;
    public final int flags;
    public final B9.a_2 onDismiss;
    public final B9.a_2 onConfirm;
    public final String title;
    public final String message;

    public UpdateOverlayComposable(int n, B9.a_2 function0, B9.a_2 function03, String string, String string2, int n2) {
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
        e0.q_2 composer = (e0.q_2)object;
        ((Number)object2).intValue();
        switch (n) {
            case 1: {
                Object object3 = composer;
                // In mode 1, flags holds the caller's changed bits, which are forced odd before
                // e0.r_2.Q.
                int n2 = e0.r_2.Q(this.flags | 1);
                B9.a_2 function0 = this.onDismiss;
                B9.a_2 function02 = this.onConfirm;
                UpdateOverlayKt.updateOverlay(this.title, this.message, function0, function02, (e0.q_2)object3, n2);
                return n9.z_2.a;
            }
        }
        // In mode 0, flags is a plain argument, so the changed bits are the fixed e0.r_2.Q(49).
        int n3 = e0.r_2.Q(49);
        String string = this.title;
        String string2 = this.message;
        UpdateOverlayKt.updateOverlayFromRaw(this.flags, this.onDismiss, this.onConfirm, string, string2, composer, n3);
        return n9.z_2.a;
    }

    public UpdateOverlayComposable(String string, String string2, B9.a_2 function0, B9.a_2 function02, int n) {
        this.mode = 1;
        this.title = string;
        this.message = string2;
        this.onDismiss = function0;
        this.onConfirm = function02;
        this.flags = n;
    }
}

package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/** Invokes the callback with true, or with null for the last kind, and returns Unit. */

public final class ActionCallback implements B9.a_2 {
    public final int kind;
    public final B9.c_2 callback;

    public ActionCallback(B9.c_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 behave the same. Every other kind passes null instead of true, so the
        // callback must accept a null argument.
        switch (this.kind) {
            case 0:
            case 1:
                this.callback.invoke(Boolean.TRUE);
                AppLogger.INSTANCE.getClass();
                return n9.z_2.a;
            default:
                this.callback.invoke(null);
                return n9.z_2.a;
        }
    }
}

/*
 * Wraps a one-argument callback as a no-argument function, so a caller holding only a trigger can
 * still send the callback a fixed value picked by kind.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/** Invokes the callback with true, or with null for the last kind, and returns Unit. */

public final class ActionCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public ActionCallback(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 share a branch and pass Boolean.TRUE. Any other kind, including a negative
        // one, takes the default branch.
        switch (this.kind) {
            case 0:
            case 1:
                this.callback.invoke(Boolean.TRUE);
                AppLogger.INSTANCE.getClass();
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}

/*
 * Calls the stored one-argument callback with the fixed index, boxed as an Integer, only when the
 * flag given as always is false, then touches the logger; when the flag is true it does nothing
 * but return Unit.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class IndexedCallbackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final boolean flag;
    public final kotlin.jvm.functions.Function1 callback;
    public final int index;

    public IndexedCallbackAction(int index, kotlin.jvm.functions.Function1 callback, boolean always) {
        this.flag = always;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final kotlin.Unit invoke() {
        if (!this.flag) {
            this.callback.invoke(this.index);
            AppLogger.INSTANCE.getClass();
        }
        return kotlin.Unit.INSTANCE;
    }
}

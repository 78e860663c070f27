package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Passes the stored index to callback, boxed as an Integer, only when flag is false. Otherwise the
 * call does nothing.
 */
public final class IndexedCallbackAction implements B9.a_2 {
    public final boolean flag;
    public final B9.c_2 callback;
    public final int index;

    public IndexedCallbackAction(int index, B9.c_2 callback, boolean always) {
        this.flag = always;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        if (!this.flag) {
            this.callback.invoke(this.index);
            AppLogger.INSTANCE.getClass();
        }
        return n9.z_2.a;
    }
}

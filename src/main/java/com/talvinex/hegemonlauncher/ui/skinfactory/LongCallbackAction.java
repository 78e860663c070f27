/*
 * Defers a call that takes a long value. For index 0 or 1, the stored value is boxed into a Long,
 * passed to a Function1, and Unit is returned. Any other index passes the raw long to b on a
 * z0.S_2 and returns its result.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LongCallbackAction implements Function0 {
    public final int index;
    public final Object callback;
    public final long value;

    public LongCallbackAction(Object callback, long value, int index) {
        this.index = index;
        this.callback = callback;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The callback's real type must match the index, or the cast throws ClassCastException.
        switch (this.index) {
            case 0:
                ((Function1) this.callback).invoke(Long.valueOf(this.value));
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.callback).invoke(Long.valueOf(this.value));
                return Unit.INSTANCE;
            default:
                return ((z0.S_2) this.callback).b(this.value);
        }
    }
}

/*
 * Wraps a no-argument callback so it can be passed where a Function0 is expected, running the
 * callback and returning Unit.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDelegate implements Function0 {
    public final int index;
    public final Function0 action;

    public ActionDelegate(int index, Function0 action) {
        this.index = index;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        Function0 action = this.action;
        // Every index, including 0, makes the same call, so the index changes nothing in the
        // result.
        switch (index) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}

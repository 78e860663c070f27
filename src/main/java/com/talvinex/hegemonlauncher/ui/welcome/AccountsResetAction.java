/*
 * A no-argument callback that calls cancelConnecting on the stored AccountsState and then invokes
 * the stored callback. Mode 0 and every other mode take the same path, and both return Unit.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AccountsResetAction implements Function0 {
    public final int __mode;
    public final AccountsState state;
    public final Function0 callback;

    public AccountsResetAction(AccountsState a, Function0 function0, int mode) {
        this.__mode = mode;
        this.state = a;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        switch (__mode) {
            case 0: {
                state.cancelConnecting();
                // The callback runs only after cancelConnecting has returned.
                callback.invoke();
                return Unit.INSTANCE;
            }
            default: {
                state.cancelConnecting();
                callback.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}

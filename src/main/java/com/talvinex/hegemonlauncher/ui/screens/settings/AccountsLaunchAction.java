/*
 * Runs one of two account tasks when invoked, picked by variant. It builds a block holding the
 * context and state and hands it with the scope to Q9.C_2.D, then returns Unit. The scope, context
 * and state are fixed at construction, and both variants use them.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

public final class AccountsLaunchAction implements B9.Function0 {
    // Selects which accounts task invoke() launches.
    public final int variant;
    public final Q9.CoroutineScope scope;
    public final Context context;
    public final e0.c0_2 state;

    public AccountsLaunchAction(Q9.CoroutineScope coroutineScope, Context context, e0.c0_2 mutableState, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 uses the $12 block. Any other value, negatives included, falls to the $14
        // block, so only 0 is distinct.
        switch (this.variant) {
            case 0: {
                Q9.CoroutineScope coroutineScope = this.scope;
                AccountsSettingsKt$AccountsSettings$12$1$1 block = new AccountsSettingsKt$AccountsSettings$12$1$1(this.context, this.state, null);
                Q9.C_2.D(coroutineScope, null, null, block, 3);
                return n9.Unit.INSTANCE;
            }
            default: {
                Q9.CoroutineScope coroutineScope = this.scope;
                AccountsSettingsKt$AccountsSettings$14$1$1 block = new AccountsSettingsKt$AccountsSettings$14$1$1(this.context, this.state, null);
                Q9.C_2.D(coroutineScope, null, null, block, 3);
                return n9.Unit.INSTANCE;
            }
        }
    }
}

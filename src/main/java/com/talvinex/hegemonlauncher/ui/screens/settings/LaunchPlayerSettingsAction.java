/*
 * Binds a scope, a SettingsDataStore and an e0.k1_2 state to one of four
 * InternalPlayerSettingsScreen tasks picked by variant. Each invoke builds that task from the
 * store and state and passes it with the scope to Q9.C_2.D. The same null, null and 3 arguments
 * are used in every branch.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;

import n9.z_2;

public final class LaunchPlayerSettingsAction implements B9.a_2 {
    // Selects which coroutine invoke() launches.
    public final int variant;
    public final Q9.A_2 scope;
    public final SettingsDataStore store;
    public final e0.k1_2 state;

    public LaunchPlayerSettingsAction(Q9.A_2 scope, SettingsDataStore store, e0.k1_2 state, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.store = store;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Only 0, 1 and 2 pick a specific task. Any other integer, negatives included, falls
        // through to the last task.
        switch (variant) {
            case 0:
                Q9.C_2.D(this.scope, null, null, new InternalPlayerSettingsScreenKt$InternalPlayerSettingsScreen$3$1$2$1$1$2$1$1$1(this.store, this.state, null), 3);
                return z_2.a;
            case 1:
                Q9.C_2.D(this.scope, null, null, new InternalPlayerSettingsScreenKt$InternalPlayerSettingsScreen$3$1$2$1$1$2$3$1$1(this.store, this.state, null), 3);
                return z_2.a;
            case 2:
                Q9.C_2.D(this.scope, null, null, new InternalPlayerSettingsScreenKt$InternalPlayerSettingsScreen$3$1$2$1$1$3$1$1$1(this.store, this.state, null), 3);
                return z_2.a;
            default:
                Q9.C_2.D(this.scope, null, null, new InternalPlayerSettingsScreenKt$InternalPlayerSettingsScreen$3$1$2$1$1$3$3$1$1(this.store, this.state, null), 3);
                return z_2.a;
        }
    }
}

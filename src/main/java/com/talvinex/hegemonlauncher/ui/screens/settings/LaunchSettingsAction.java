/*
 * Hands one of two About-settings blocks to Q9.C_2.D with the scope, then returns Unit. Each block
 * holds the shared w.Y0_2 state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class LaunchSettingsAction implements B9.Function0 {
    // Selects the action performed by invoke().
    public final int variant;
    public final Q9.CoroutineScope scope;
    public final w.Y0_2 state;

    public LaunchSettingsAction(Q9.CoroutineScope coroutineScope, w.Y0_2 state, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Variant 0 picks the $1$1$1 block. Every other value, including negatives, picks the
        // $1$2$1 block with the same state and scope.
        switch (this.variant) {
            case 0: {
                // Both block classes get null as their second constructor argument.
                AboutSettingsScreenKt$AboutSettings$2$3$1$1$1 block = new AboutSettingsScreenKt$AboutSettings$2$3$1$1$1(this.state, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                return n9.Unit.INSTANCE;
            }
            default: {
                AboutSettingsScreenKt$AboutSettings$2$3$1$2$1 block = new AboutSettingsScreenKt$AboutSettings$2$3$1$2$1(this.state, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                return n9.Unit.INSTANCE;
            }
        }
    }
}

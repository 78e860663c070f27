/*
 * Flips the player server on or off based on a boolean read from a captured e0.k1_2 state. Both
 * variants run the same logic, so variant does not change the outcome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel;

import n9.z_2;

public final class TogglePlayerAction implements B9.a_2 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final e0.k1_2 state;
    public final InternalPlayerViewModel viewModel;

    public TogglePlayerAction(InternalPlayerViewModel viewModel, e0.k1_2 state, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                {
                    // The state is read at click time, not at construction, so each invoke acts on
                    // the current value.
                    boolean enabled = InternalPlayerSettingsScreenKt.readBoolean(this.state);
                    InternalPlayerViewModel viewModel = this.viewModel;
                    // A true reading stops the server and a false reading starts it. This class
                    // never writes the state, so repeated clicks only alternate if something else
                    // updates it after each call.
                    if (enabled) {
                        viewModel.stopServer();
                    } else {
                        viewModel.startServer();
                    }
                    return z_2.a;
                }
            default:
                {
                    boolean enabled = InternalPlayerSettingsScreenKt.readBoolean(this.state);
                    InternalPlayerViewModel viewModel = this.viewModel;
                    if (enabled) {
                        viewModel.stopServer();
                    } else {
                        viewModel.startServer();
                    }
                    return z_2.a;
                }
        }
    }
}

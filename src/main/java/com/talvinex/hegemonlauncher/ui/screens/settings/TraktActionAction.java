/*
 * Calls connect or disconnect on the auth manager of the captured TraktViewModel, chosen by
 * variant. Variants 0 to 2 connect. Variant 3 and any other integer disconnect.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import n9.z_2;

public final class TraktActionAction implements B9.a_2 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final TraktViewModel viewModel;

    public TraktActionAction(TraktViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Only touches AppLogger.INSTANCE and discards the result, so nothing is
                    // logged here.
                    AppLogger.INSTANCE.getClass();
                    this.viewModel.getAuthManager().connect();
                    return z_2.a;
                }
            case 1:
                {
                    AppLogger.INSTANCE.getClass();
                    this.viewModel.getAuthManager().connect();
                    return z_2.a;
                }
            case 2:
                // Same connect call as variants 0 and 1, without the AppLogger reference.
                this.viewModel.getAuthManager().connect();
                return z_2.a;
            case 3:
                this.viewModel.getAuthManager().disconnect();
                return z_2.a;
            default:
                this.viewModel.getAuthManager().disconnect();
                return z_2.a;
        }
    }
}

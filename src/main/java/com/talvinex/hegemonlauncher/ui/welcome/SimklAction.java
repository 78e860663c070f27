/*
 * A no-argument callback bound to a SimklViewModel. Mode 0 calls primaryAction and any other mode
 * calls secondaryAction. Each call makes exactly one view-model call and returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SimklAction implements Function0 {
    public final int _mode;
    public final SimklViewModel viewModel;

    public SimklAction(SimklViewModel s, int mode) {
        this._mode = mode;
        this.viewModel = s;
    }

    @Override
    public final Object invoke() {
        switch (_mode) {
            case 0: {
                viewModel.primaryAction();
                return Unit.INSTANCE;
            }
            default: {
                viewModel.secondaryAction();
                return Unit.INSTANCE;
            }
        }
    }
}

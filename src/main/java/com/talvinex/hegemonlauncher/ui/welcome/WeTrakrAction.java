/*
 * A no-argument callback for a WeTrakrViewModel. Mode 0 calls primaryAction and any other mode
 * calls secondaryAction. Both branches return Unit, so callers get no result from the view model.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WeTrakrAction implements Function0 {
    public final int __mode;
    public final WeTrakrViewModel viewModel;

    public WeTrakrAction(WeTrakrViewModel w, int mode) {
        this.__mode = mode;
        this.viewModel = w;
    }

    @Override
    public final Object invoke() {
        switch (__mode) {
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

/*
 * A boolean callback for a WeTrakrViewModel that unboxes its argument and passes it to
 * setPrimaryOption in mode 0, or to setSecondaryOption for any other mode. A null argument throws
 * during unboxing, before either setter runs.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WeTrakrToggleAction implements Function1 {
    public final int _mode;
    public final WeTrakrViewModel viewModel;

    public WeTrakrToggleAction(WeTrakrViewModel w, int mode) {
        this._mode = mode;
        this.viewModel = w;
    }

    @Override
    public final Object invoke(Object p0) {
        boolean b = (Boolean) p0;
        switch (_mode) {
            case 0: {
                viewModel.setPrimaryOption(b);
                return Unit.INSTANCE;
            }
            default: {
                viewModel.setSecondaryOption(b);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * A one-argument callback that unboxes its argument as a Boolean and passes it to the
 * SimklViewModel. Mode 0 sets the primary option and any other mode sets the secondary one.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SimklToggleAction implements Function1 {
    public final int __mode;
    public final SimklViewModel viewModel;

    public SimklToggleAction(SimklViewModel s, int mode) {
        this.__mode = mode;
        this.viewModel = s;
    }

    @Override
    public final Object invoke(Object p0) {
        // Unboxing happens before the switch, so a null argument throws before either setter runs.
        boolean b = (Boolean) p0;
        switch (__mode) {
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

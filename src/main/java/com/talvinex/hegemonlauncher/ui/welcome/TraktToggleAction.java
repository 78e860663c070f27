/*
 * A boolean callback for a TraktViewModel. The argument is passed to setPrimaryOption in mode 0,
 * setSecondaryOption in mode 1, and setTertiaryOption for any other mode.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TraktToggleAction implements Function1 {
    public final int _mode;
    public final TraktViewModel viewModel;

    public TraktToggleAction(TraktViewModel t, int mode) {
        this._mode = mode;
        this.viewModel = t;
    }

    @Override
    public final Object invoke(Object p0) {
        // Unboxing happens before the switch, so a null argument throws before any setter is
        // called.
        boolean b = (Boolean) p0;
        switch (_mode) {
            case 0: {
                viewModel.setPrimaryOption(b);
                return Unit.INSTANCE;
            }
            case 1: {
                viewModel.setSecondaryOption(b);
                return Unit.INSTANCE;
            }
            default: {
                viewModel.setTertiaryOption(b);
                return Unit.INSTANCE;
            }
        }
    }
}

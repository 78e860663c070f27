/*
 * A Boolean callback that forwards the toggled value to one SimklViewModel setter chosen by
 * caseIndex: 0 sets sync, 1 sets calendar sync, and any other value sets watch-status sync.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;

public final class SimklToggleAction implements B9.c_2 {
    public final int caseIndex;
    public final SimklViewModel viewModel;

    public SimklToggleAction(SimklViewModel model, int i1) {
        this.caseIndex = i1;
        this.viewModel = model;
    }

    @Override
    public final Object invoke(Object o) {
        int i = this.caseIndex;
        // The argument is unboxed before the switch, so in every case a null or non-Boolean value
        // throws instead of reaching a setter.
        boolean booleanValue = ((Boolean) o).booleanValue();
        switch (i) {
            case 0:
                this.viewModel.setSyncEnabled(booleanValue);
                return n9.z_2.a;
            case 1:
                this.viewModel.setCalendarSyncEnabled(booleanValue);
                return n9.z_2.a;
            default:
                this.viewModel.setSyncWatchStatusEnabled(booleanValue);
                return n9.z_2.a;
        }
    }
}

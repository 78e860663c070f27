/*
 * Forwards a Boolean toggle value to one of three SmartAutoplayViewModel setters chosen by
 * variant: 0 for prefer media server, 1 for autoplay, and any other integer for skip intro.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel;

import n9.z_2;

public final class SmartAutoplayToggleAction implements B9.c_2 {
    // Selects which setting invoke() updates.
    public final int variant;
    public final SmartAutoplayViewModel viewModel;

    public SmartAutoplayToggleAction(SmartAutoplayViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object obj) {
        int variant = this.variant;
        // The argument must be a non-null Boolean, or the cast or unboxing throws before any
        // setter runs.
        boolean enabled = ((Boolean) obj).booleanValue();
        switch (variant) {
            case 0:
                this.viewModel.setPreferMediaServer(enabled);
                return z_2.a;
            case 1:
                this.viewModel.setAutoplayEnabled(enabled);
                return z_2.a;
            default:
                this.viewModel.setSkipIntro(enabled);
                return z_2.a;
        }
    }
}

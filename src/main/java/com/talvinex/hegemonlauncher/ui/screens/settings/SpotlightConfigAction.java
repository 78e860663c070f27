/*
 * Applies a single field change to the SpotlightConfig held in a c0_2 state and pushes the result
 * to the SpotlightViewModel. Each call copies the current config with one new value, stores the
 * copy back in the state, then passes the same object to updateSpotlightConfig. This keeps the
 * local state and the view model in step.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig;
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel;

import e0.c0_2;

import n9.z_2;

public final class SpotlightConfigAction implements B9.c_2 {
    // Selects which config field invoke() updates.
    public final int variant;
    public final c0_2 state;
    public final SpotlightViewModel viewModel;

    public SpotlightConfigAction(SpotlightViewModel viewModel, c0_2 state, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public Object invoke(Object obj) {
        switch (variant) {
            case 0:
                {
                    // Variant 0 expects an Integer argument. Variant 1 expects a Boolean.
                    int value = ((Integer) obj).intValue();
                    c0_2 state = this.state;
                    // The state must already hold a SpotlightConfig, since its value is cast
                    // before copying. The new integer goes in the second copy argument.
                    SpotlightConfig newConfig = SpotlightConfig.copy((SpotlightConfig) state.getValue(), value, null, false, 6);
                    state.setValue(newConfig);
                    viewModel.updateSpotlightConfig(newConfig);
                    return z_2.a;
                }
            default:
                {
                    // Any variant other than 0 takes this path, so passing an Integer here fails
                    // at the cast.
                    boolean showShuffle = ((Boolean) obj).booleanValue();
                    c0_2 state = this.state;
                    // Here the Boolean fills the fourth copy argument, and the integer slot
                    // receives 0.
                    SpotlightConfig newConfig = SpotlightConfig.copy((SpotlightConfig) state.getValue(), 0, null, showShuffle, 3);
                    state.setValue(newConfig);
                    viewModel.updateSpotlightConfig(newConfig);
                    return z_2.a;
                }
        }
    }
}

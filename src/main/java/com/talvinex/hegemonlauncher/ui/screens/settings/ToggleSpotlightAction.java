/*
 * Toggles one of eight spotlight options on the SpotlightViewModel. It reads the current Boolean
 * from a c0_2 state, inverts it and passes the result to the setter chosen by variant. When locked
 * is true, every variant does nothing and just returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel;

import e0.c0_2;

import n9.z_2;

public final class ToggleSpotlightAction implements B9.a_2 {
    // Selects which spotlight option invoke() toggles.
    public final int variant;
    /**
     * Captured at construction, so a wrapper built while locked stays inert even if the lock later
     * changes.
     */
    public final boolean locked;
    public final SpotlightViewModel viewModel;
    public final c0_2 state;

    public ToggleSpotlightAction(boolean locked, SpotlightViewModel viewModel, c0_2 state, int variant) {
        this.variant = variant;
        this.locked = locked;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Variants 0 to 6 map to movies, shows, logos, trailer autoplay, ratings, trailer mute and
        // description. Any other integer, negatives included, toggles spotlight enabled.
        switch (variant) {
            case 0:
                if (!locked) {
                    // The state must hold a non-null Boolean, or unboxing throws. The state itself
                    // is only read here, so its new value must come from the view model or
                    // elsewhere.
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setIncludeMovies(next);
                }
                return z_2.a;
            case 1:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setIncludeShows(next);
                }
                return z_2.a;
            case 2:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setShowLogos(next);
                }
                return z_2.a;
            case 3:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setAutoplayTrailers(next);
                }
                return z_2.a;
            case 4:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setShowRatings(next);
                }
                return z_2.a;
            case 5:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setMuteTrailers(next);
                }
                return z_2.a;
            case 6:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setShowDescription(next);
                }
                return z_2.a;
            default:
                if (!locked) {
                    boolean next = !((Boolean) state.getValue()).booleanValue();
                    viewModel.setSpotlightEnabled(next);
                }
                return z_2.a;
        }
    }
}

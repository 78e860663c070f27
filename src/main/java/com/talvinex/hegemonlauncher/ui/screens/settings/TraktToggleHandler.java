package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

/**
 * Routes one boolean toggle to the view model: variant 0 sets global scrobbling, 1 calendar sync,
 * and any other value watch-status sync.
 */
public final class TraktToggleHandler implements kotlin.jvm.functions.Function1 {
    // Selects which Trakt toggle this handler applies.
    public final int variant;
    public final TraktViewModel $viewModel;

    public TraktToggleHandler(TraktViewModel viewModel, int variant) {
        this.variant = variant;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a non-null Boolean, or the cast or unboxing throws.
        switch (this.variant) {
            case 0:
                this.$viewModel.setGlobalScrobbleEnabled(((Boolean) value).booleanValue());
                return kotlin.Unit.INSTANCE;
            case 1:
                this.$viewModel.setCalendarSyncEnabled(((Boolean) value).booleanValue());
                return kotlin.Unit.INSTANCE;
            default:
                this.$viewModel.setSyncWatchStatusEnabled(((Boolean) value).booleanValue());
                return kotlin.Unit.INSTANCE;
        }
    }
}

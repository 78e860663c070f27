package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

/**
 * The two constructors differ only in parameter order. Simkl first sets mode 0, and Trakt first
 * sets mode 1.
 */
public final class AccountsSyncContent implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final SimklViewModel simklViewModel;
    public final TraktViewModel traktViewModel;
    public final kotlin.jvm.functions.Function0 onBack;
    public final int flags;

    public AccountsSyncContent(SimklViewModel simklViewModel, TraktViewModel traktViewModel, kotlin.jvm.functions.Function0 onBack, int flags) {
        this.mode = 0;
        this.simklViewModel = simklViewModel;
        this.traktViewModel = traktViewModel;
        this.onBack = onBack;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        ((Integer) o1).getClass();
        // Mode 0 shows SimklSettingsDialog and mode 1 TraktSettingsDialog. Both get flags with its
        // low bit set, so 4 becomes 5.
        switch (mode) {
            case 0: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                AccountsSettingsKt.SimklSettingsDialog(changed, onBack, simklViewModel, traktViewModel, composer);
                break;
            }
            default: {
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                AccountsSettingsKt.TraktSettingsDialog(changed, onBack, simklViewModel, traktViewModel, composer);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The swapped parameter types alone select mode 1. Passing the view models in the other order
     * builds the Simkl variant.
     */
    public AccountsSyncContent(TraktViewModel traktViewModel, SimklViewModel simklViewModel, kotlin.jvm.functions.Function0 onBack, int flags) {
        this.mode = 1;
        this.traktViewModel = traktViewModel;
        this.simklViewModel = simklViewModel;
        this.onBack = onBack;
        this.flags = flags;
    }
}

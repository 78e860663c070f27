/*
 * Replays the Simkl or Trakt settings dialog from AccountsSettingsKt with both view models and a
 * back callback. The two constructors differ only in parameter order. Passing SimklViewModel first
 * sets mode 0 and shows SimklSettingsDialog, and passing TraktViewModel first sets mode 1 and
 * shows TraktSettingsDialog.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

public final class AccountsSyncContent implements B9.e_2 {
    public final int mode;
    public final SimklViewModel simklViewModel;
    public final TraktViewModel traktViewModel;
    public final B9.a_2 onBack;
    public final int flags;

    public AccountsSyncContent(SimklViewModel simklViewModel, TraktViewModel traktViewModel, B9.a_2 onBack, int flags) {
        this.mode = 0;
        this.simklViewModel = simklViewModel;
        this.traktViewModel = traktViewModel;
        this.onBack = onBack;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        e0.q_2 composer = (e0.q_2) o;
        ((Integer) o1).getClass();
        switch (mode) {
            case 0: {
                // Both branches pass arguments in the same order, changed first and composer last,
                // whichever dialog is chosen; flags is ORed with 1 before it goes through
                // e0.r_2.Q.
                int changed = e0.r_2.Q(flags | 1);
                AccountsSettingsKt.SimklSettingsDialog(changed, onBack, simklViewModel, traktViewModel, composer);
                break;
            }
            // Any mode other than 0 comes here and opens the Trakt dialog.
            default: {
                int changed = e0.r_2.Q(flags | 1);
                AccountsSettingsKt.TraktSettingsDialog(changed, onBack, simklViewModel, traktViewModel, composer);
                break;
            }
        }
        return n9.z_2.a;
    }

    public AccountsSyncContent(TraktViewModel traktViewModel, SimklViewModel simklViewModel, B9.a_2 onBack, int flags) {
        this.mode = 1;
        this.traktViewModel = traktViewModel;
        this.simklViewModel = simklViewModel;
        this.onBack = onBack;
        this.flags = flags;
    }
}

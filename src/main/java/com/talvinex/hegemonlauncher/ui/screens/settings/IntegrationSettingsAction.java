/*
 * A composable content lambda that receives a composer and an Integer. It calls either
 * SimklIntegrationSettingsKt.SimklIntegrationSettings or
 * TraktIntegrationSettingsKt.TraktIntegrationSettings, and passes both view models and the shared
 * stateHolder to whichever one it calls. The branch is fixed by the constructor used: the
 * signature taking SimklViewModel first sets caseIndex to 0, and the one taking TraktViewModel
 * first sets it to 1.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

/** Renders the Simkl (case 0) or Trakt integration settings. */
public final class IntegrationSettingsAction implements B9.e_2 {
    public final int caseIndex;
    public final SimklViewModel simklViewModel;
    public final TraktViewModel traktViewModel;
    public final s0.r_2 stateHolder;

    public IntegrationSettingsAction(SimklViewModel simklViewModel, TraktViewModel traktViewModel, s0.r_2 stateHolder, int caseIndex) {
        // This signature selects case 0, the Simkl branch.
        this.caseIndex = 0;
        this.simklViewModel = simklViewModel;
        this.traktViewModel = traktViewModel;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int i = this.caseIndex;
        e0.q_2 composer = (e0.q_2) o;
        ((Integer) o1).getClass();
        // Any caseIndex other than 0 renders Trakt. The two constructors only ever store 0 or 1.
        switch (i) {
            case 0: {
                // Both branches pass the same e0.r_2.Q(385) result as the first argument, together
                // with the composer and stateHolder.
                int i1 = e0.r_2.Q(385);
                TraktViewModel v = this.traktViewModel;
                s0.r_2 x = this.stateHolder;
                SimklIntegrationSettingsKt.SimklIntegrationSettings(i1, this.simklViewModel, v, composer, x);
                return n9.z_2.a;
            }
            default: {
                int i1 = e0.r_2.Q(385);
                SimklViewModel w = this.simklViewModel;
                s0.r_2 x = this.stateHolder;
                TraktIntegrationSettingsKt.TraktIntegrationSettings(i1, w, this.traktViewModel, composer, x);
                return n9.z_2.a;
            }
        }
    }

    public IntegrationSettingsAction(TraktViewModel traktViewModel, SimklViewModel simklViewModel, s0.r_2 stateHolder, int caseIndex) {
        // This signature selects case 1, the Trakt branch.
        this.caseIndex = 1;
        this.traktViewModel = traktViewModel;
        this.simklViewModel = simklViewModel;
        this.stateHolder = stateHolder;
    }
}

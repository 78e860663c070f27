/*
 * A composable content lambda that renders one of four settings UIs chosen by caseIndex. Case 0
 * renders AppSettingsScreen, case 1 the CreateListOverlay, case 2 a profile pill, and any other
 * value the SettingsDrawer. Each receives the composer and an int from e0.r_2.Q. The Object fields
 * hold a different type in each case and are cast back in invoke, so the constructor that set
 * caseIndex must have stored matching types.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

public final class SettingsScreenContentAction implements B9.e_2 {
    public final int caseIndex;
    /**
     * Holds a TraktViewModel in case 0, a String in cases 1 and 2, and a B9.a_2 in the drawer
     * case.
     */
    public final Object textArg;
    public final B9.a_2 callback;
    /**
     * Holds a SimklViewModel in case 0, a B9.c_2 in case 1, a p9.e_2 in case 2 and a B9.a_2
     * otherwise.
     */
    public final Object stateOrModel;
    /**
     * Holds a WeTrakrViewModel in case 0, a String in case 1, an s0.r_2 in case 2 and a B9.c_2
     * otherwise.
     */
    public final Object extraModel;

    public SettingsScreenContentAction(int caseIndex, B9.a_2 callback, B9.c_2 stateOrModel, String textArg, String extraModel) {
        // This signature selects case 1, the create-list overlay.
        this.caseIndex = 1;
        this.textArg = textArg;
        this.callback = callback;
        this.stateOrModel = stateOrModel;
        this.extraModel = extraModel;
    }

    public SettingsScreenContentAction(B9.a_2 callback, Object textArg, Object stateOrModel, Object extraModel, int i, int i1) {
        // caseIndex comes from i1, so the three Object arguments must match that case's casts.
        this.caseIndex = i1;
        this.callback = callback;
        this.textArg = textArg;
        this.stateOrModel = stateOrModel;
        this.extraModel = extraModel;
    }

    public SettingsScreenContentAction(String textArg, p9.e_2 x1, B9.a_2 v, s0.r_2 y, int i) {
        // This signature selects case 2, the profile pill.
        this.caseIndex = 2;
        this.textArg = textArg;
        this.stateOrModel = x1;
        this.callback = v;
        this.extraModel = y;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.caseIndex) {
            case 0: {
                e0.q_2 composer = (e0.q_2) o;
                ((Integer) o1).getClass();
                int key = e0.r_2.Q(1);
                TraktViewModel traktViewModel = (TraktViewModel) this.textArg;
                SimklViewModel simklViewModel = (SimklViewModel) this.stateOrModel;
                WeTrakrViewModel weTrakrViewModel = (WeTrakrViewModel) this.extraModel;
                AppSettingsScreenKt.AppSettingsScreen(this.callback, traktViewModel, simklViewModel, weTrakrViewModel, composer, key);
                return n9.z_2.a;
            }
            case 1: {
                e0.q_2 composer = (e0.q_2) o;
                ((Integer) o1).getClass();
                // Only case 1 uses Q(3121) instead of Q(1). CreateListOverlay takes the key first
                // and the two strings last.
                int key = e0.r_2.Q(3121);
                B9.c_2 onChange = (B9.c_2) this.stateOrModel;
                String y = (String) this.extraModel;
                String w = (String) this.textArg;
                ListManagerSettingsKt.CreateListOverlay(key, this.callback, onChange, composer, w, y);
                return n9.z_2.a;
            }
            case 2: {
                e0.q_2 composer = (e0.q_2) o;
                ((Integer) o1).getClass();
                int key = e0.r_2.Q(1);
                p9.e_2 x1 = (p9.e_2) this.stateOrModel;
                B9.a_2 v = this.callback;
                s0.r_2 y = (s0.r_2) this.extraModel;
                ProfilePillKt.profilePill((String) this.textArg, x1, v, y, composer, key);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) o;
                ((Integer) o1).getClass();
                int key = e0.r_2.Q(1);
                B9.a_2 x1 = (B9.a_2) this.stateOrModel;
                B9.c_2 y = (B9.c_2) this.extraModel;
                SettingsDrawerKt.SettingsDrawer(this.callback, (B9.a_2) this.textArg, x1, y, composer, key);
                return n9.z_2.a;
            }
        }
    }
}

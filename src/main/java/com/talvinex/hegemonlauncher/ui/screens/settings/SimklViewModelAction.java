/*
 * A no-argument action that calls one SimklViewModel method picked by caseIndex. Cases 0 and 1
 * disconnect, cases 2 and 3 cancel polling, and case 4, case 5 and any other value start
 * authentication.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;

public final class SimklViewModelAction implements B9.a_2 {
    public final int caseIndex;
    public final SimklViewModel viewModel;

    public SimklViewModelAction(SimklViewModel model, int i1) {
        this.caseIndex = i1;
        this.viewModel = model;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.viewModel.disconnect();
                return n9.z_2.a;
            case 1:
                this.viewModel.disconnect();
                return n9.z_2.a;
            case 2:
                this.viewModel.cancelPolling();
                return n9.z_2.a;
            case 3:
                this.viewModel.cancelPolling();
                // After polling is cancelled, case 3 also calls w_2.v with the TV focus manager
                // companion, the "simkl_device_auth_button" key and 0L.
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "simkl_device_auth_button", 0L);
                return n9.z_2.a;
            case 4: {
                // Cases 4 and 5 touch AppLogger.INSTANCE before starting authentication, while the
                // default case goes straight to it.
                AppLogger.INSTANCE.getClass();
                this.viewModel.startAuthentication();
                return n9.z_2.a;
            }
            case 5: {
                AppLogger.INSTANCE.getClass();
                this.viewModel.startAuthentication();
                return n9.z_2.a;
            }
            default:
                this.viewModel.startAuthentication();
                return n9.z_2.a;
        }
    }
}

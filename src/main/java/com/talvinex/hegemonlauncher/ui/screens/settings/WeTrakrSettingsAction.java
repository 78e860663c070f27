package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

/**
 * Variants pair up: 0 and 1 log out, 2 and 3 start authentication, and 4 and any other value
 * cancel polling.
 */
public final class WeTrakrSettingsAction implements B9.a_2 {
    // Selects which WeTrakr action this instance runs.
    public final int variant;
    public final WeTrakrViewModel $viewModel;

    public WeTrakrSettingsAction(WeTrakrViewModel viewModel, int variant) {
        this.variant = variant;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                AppLogger.INSTANCE.getClass();
                this.$viewModel.logout();
                return n9.z_2.a;
            case 1:
                this.$viewModel.logout();
                return n9.z_2.a;
            case 2:
                this.$viewModel.startAuthentication();
                return n9.z_2.a;
            case 3:
                this.$viewModel.startAuthentication();
                return n9.z_2.a;
            case 4:
                this.$viewModel.cancelPolling();
                return n9.z_2.a;
            default:
                // Besides cancelling, this passes the device-auth button tag and 0L to w_2.v on
                // TVFocusManager.Companion.
                this.$viewModel.cancelPolling();
                w_2.v(TVFocusManager.Companion, "wetrakr_device_auth_button", 0L);
                return n9.z_2.a;
        }
    }
}

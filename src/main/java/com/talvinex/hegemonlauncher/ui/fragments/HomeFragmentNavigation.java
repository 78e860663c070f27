/*
 * This callback navigates away from a HomeFragment through its MainActivity, and the mode given at
 * construction picks the target. Mode 0 opens the vibe-check destination with a bundle holding the
 * last focused mood id and the id of the focus source. Any other mode opens settings with no
 * arguments and swallows any exception the attempt throws.
 */
package com.talvinex.hegemonlauncher.ui.fragments;

import android.os.Bundle;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.R;
import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckFocusMemory;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

public final class HomeFragmentNavigation implements B9.a_2 {
    public final HomeFragment fragment;
    public final int mode;

    public HomeFragmentNavigation(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke() {
        z_2 unit = z_2.a;
        HomeFragment homeFragment = this.fragment;
        switch (this.mode) {
            case 0:
                AppLogger logger = AppLogger.INSTANCE;
                HomeFragment.getDebugState(homeFragment);
                logger.getClass();
                // The result of g0() is cast to MainActivity, so a host of any other type throws
                // ClassCastException here; unlike the settings branch, this branch has no catch.
                MainActivity mainActivity = (MainActivity) homeFragment.g0();
                int destinationId = R.id.action_homeFragment_to_vibeCheckFragment;
                Bundle bundle = new Bundle();
                VibeCheckFocusMemory.INSTANCE.getClass();
                bundle.putString("selectedMoodId", VibeCheckFocusMemory.getLastFocusedMoodId());
                // A null source id is replaced by an empty string, so the sourceFocusId key is
                // always present in the bundle.
                String sourceFocusId = w_2.n(TVFocusManager.Companion);
                bundle.putString("sourceFocusId", sourceFocusId != null ? sourceFocusId : "");
                mainActivity.navigateTo(destinationId, bundle);
                break;
            default:
                AppLogger.INSTANCE.getClass();
                // Any exception from the cast or the navigation is caught, so a failed move to
                // settings leaves the user on the current screen instead of ending the app.
                try {
                    ((MainActivity) homeFragment.g0()).navigateTo(R.id.action_homeFragment_to_settingsFragment, null);
                } catch (Exception e) {
                    AppLogger appLogger = AppLogger.INSTANCE;
                    e.getMessage();
                    appLogger.getClass();
                }
                break;
        }
        return unit;
    }
}

package com.talvinex.hegemonlauncher.ui;

import B9.a_2;

import Q9.C_2;

import T9.w0_2;

import androidx.lifecycle.c0_2;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

public final class MainActivityActions implements a_2 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityActions(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every case returns unit, whichever close or reset it performs.
        z_2 unit = z_2.a;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The saved focus key is read first, then cleared in every path, so it is used at
                // most once.
                String focusBeforeChannelPanel = MainActivity.getFocusBeforeChannelPanel(mainActivity);
                if (focusBeforeChannelPanel != null) {
                    C_2.D(c0_2.f(mainActivity), null, null, new MainActivity$onCreate$14$1$6$1$1$1(focusBeforeChannelPanel, null), 3);
                }
                MainActivity.setFocusBeforeChannelPanel(mainActivity, null);
                return unit;
            case 1:
                ((w0_2) MainActivity.getShowEpisodeListState(mainActivity)).j(null, Boolean.FALSE);
                C_2.D(c0_2.f(mainActivity), null, null, new MainActivity$onCreate$14$1$51$2$2$13$1$1(2, null), 3);
                return unit;
            case 2:
                MainActivity.Companion companion = MainActivity.Companion;
                mainActivity.exitRowReorderMode(null);
                return unit;
            case 3:
                ((w0_2) MainActivity.getShowWatchNextOnboardingOverlay(mainActivity)).j(null, Boolean.FALSE);
                // Any failure clearing the pending carousel request is swallowed, so the overlay
                // stays hidden regardless.
                try {
                    TVFocusManager.Companion.getClass();
                    TVFocusManager.Companion.getInstance().getPendingRequests().a("spotlight_carousel");
                } catch (Exception ignored) {
                }
                return unit;
            case 4:
                mainActivity.hideTimeSettingsOverlay();
                return unit;
            case 5:
                mainActivity.cancelSkinFactoryChoice();
                return unit;
            case 6:
                mainActivity.closeIdleEditor();
                return unit;
            case 7:
                mainActivity.closeClockEditor();
                return unit;
            case 8:
                mainActivity.closeDockEditor();
                return unit;
            case 9:
                mainActivity.closeWallpaperPicker();
                return unit;
            case 10:
                mainActivity.closeSkinSharing();
                return unit;
            case 11:
                mainActivity.closePlanPicker();
                return unit;
            case 12:
                mainActivity.closePlanPickerForAccountScreen();
                return unit;
            case 13:
                mainActivity.closeIconStyleEditor();
                return unit;
            case 14:
                MainActivity.Companion companion2 = MainActivity.Companion;
                mainActivity.dismissSkinFactory(true);
                return unit;
            case 15:
                mainActivity.cancelLayoutFactoryChoice();
                return unit;
            case 16:
                MainActivity.Companion companion3 = MainActivity.Companion;
                mainActivity.dismissLayoutFactory(true);
                return unit;
            case 17:
                mainActivity.hideTvInputsOverlay();
                return unit;
            case 18:
                mainActivity.dismissProfilesOverlay();
                return unit;
            case 19:
                // Unlike case 20, this also drops the pending watch party and stream origin focus
                // before hiding.
                MainActivity.clearPendingWatchParty(mainActivity);
                MainActivity.clearStreamOriginFocusId(mainActivity);
                mainActivity.hideStreamingOverlay();
                return unit;
            case 20:
                mainActivity.hideStreamingOverlay();
                return unit;
            case 21:
                ((w0_2) MainActivity.getShowAppsOverlay(mainActivity)).j(null, Boolean.FALSE);
                return unit;
            case 22:
                mainActivity.hideQuickAppsDock();
                return unit;
            case 23:
                MainActivity.Companion companion4 = MainActivity.Companion;
                mainActivity.dismissAppsVisibilityOverlay();
                return unit;
            case 24:
                mainActivity.hideWeatherOverlay();
                return unit;
            case 25:
                mainActivity.selectNextStream();
                return unit;
            case 26:
                mainActivity.resetStreamOverlay();
                return unit;
            // Kinds 27 and above log, then reset the stream overlay the same way as 26.
            default:
                AppLogger.INSTANCE.getClass();
                mainActivity.resetStreamOverlay();
                return unit;
        }
    }
}

/*
 * Single Function0 type that stands in for many MainActivity callbacks, chosen by kind at
 * construction. Most kinds close or dismiss one overlay, editor or picker, and a few also reset
 * shared state or move focus asynchronously. Focus work runs as coroutines in the activity's
 * lifecycle scope, so invoke returns before that work finishes, and the work is cancelled along
 * with that scope.
 */
package com.talvinex.hegemonlauncher.ui;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

public final class MainActivityActions implements Function0<Unit> {
    public final int kind;
    public final MainActivity activity;

    public MainActivityActions(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The saved focus id is copied to a local before the field is cleared below, so
                // the launched coroutine still restores it even if the clearing runs first.
                String focusBeforeChannelPanel = MainActivity.getFocusBeforeChannelPanel(mainActivity);
                if (focusBeforeChannelPanel != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RestorePreviousFocusKt.restorePreviousFocus(focusBeforeChannelPanel, cont));
                }
                // The id is cleared whether or not a restore was launched, so a later close never
                // restores a stale id.
                MainActivity.setFocusBeforeChannelPanel(mainActivity, null);
                return unit;
            case 1:
                MainActivity.getShowEpisodeListState(mainActivity).setValue(Boolean.FALSE);
                // The button is focused from a coroutine after its delay, not synchronously with
                // hiding the list.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> FocusEpisodeListButtonKt.focusEpisodeListButtonAfterDelay(cont));
                return unit;
            case 2:
                mainActivity.exitRowReorderMode(null);
                return unit;
            case 3:
                MainActivity.getShowWatchNextOnboardingOverlay(mainActivity).setValue(Boolean.FALSE);
                // The overlay is already hidden at this point. Any exception while dropping the
                // pending spotlight_carousel focus request is swallowed, so dismissal always
                // completes.
                try {
                    TVFocusManager.Companion.getInstance().getPendingRequests().remove("spotlight_carousel");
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
                // Kinds 14 and 16 call dismiss methods with true, unlike kinds 5 and 15, which
                // call the separate cancel methods.
                mainActivity.dismissSkinFactory(true);
                return unit;
            case 15:
                mainActivity.cancelLayoutFactoryChoice();
                return unit;
            case 16:
                mainActivity.dismissLayoutFactory(true);
                return unit;
            case 17:
                mainActivity.hideTvInputsOverlay();
                return unit;
            case 18:
                mainActivity.dismissProfilesOverlay();
                return unit;
            case 19:
                // Kind 19 clears the pending watch party and the stream origin focus id before
                // hiding the streaming overlay, while kind 20 only hides it.
                MainActivity.clearPendingWatchParty(mainActivity);
                MainActivity.clearStreamOriginFocusId(mainActivity);
                mainActivity.hideStreamingOverlay();
                return unit;
            case 20:
                mainActivity.hideStreamingOverlay();
                return unit;
            case 21:
                MainActivity.getShowAppsOverlay(mainActivity).setValue(Boolean.FALSE);
                return unit;
            case 22:
                mainActivity.hideQuickAppsDock();
                return unit;
            case 23:
                mainActivity.dismissAppsVisibilityOverlay();
                return unit;
            case 24:
                mainActivity.hideWeatherOverlay();
                return unit;
            case 25:
                // Kind 25 is the one kind that advances to another stream instead of closing or
                // resetting something.
                mainActivity.selectNextStream();
                return unit;
            case 26:
                mainActivity.resetStreamOverlay();
                return unit;
            // Any kind above 26, or a negative one, falls through to the same stream overlay reset
            // as kind 26.
            default:
                mainActivity.resetStreamOverlay();
                return unit;
        }
    }
}

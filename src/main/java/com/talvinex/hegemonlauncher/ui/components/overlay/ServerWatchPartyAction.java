/*
 * Serves three click actions from one class, chosen by variant. Variants 0 and 1 run
 * ServerCommandToggleKt.runServerToggle, passing the variant as its index and an
 * OverlayToggleAction built from the same flag and variant as the completion. Variant 2 opens a
 * watch party overlay for a movie through OverlayController. Which constructor was used decides
 * what each Object field holds.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget;
import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class ServerWatchPartyAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int variant;
    /**
     * metadataOrState, activityOrState and textOrState hold the variant 2 value named first and a
     * state for the toggles; targetOrText and scopeOrText are named the other way round, holding
     * the target and scope for the toggles and text for variant 2.
     */
    public final Object metadataOrState;
    public final String name;
    public final Object activityOrState;
    public final Object textOrState;
    public final Object targetOrText;
    public final boolean flag;
    public final Object scopeOrText;

    /**
     * Always produces variant 2; the arguments land in the fields read by the default branch.
     */
    public ServerWatchPartyAction(OverlayMetadataRegistry.Metadata metadata, String movieId, MainActivity activity, String subtitle, String detail, boolean flag, String note) {
        this.variant = 2;
        this.metadataOrState = metadata;
        this.name = movieId;
        this.activityOrState = activity;
        this.textOrState = subtitle;
        this.targetOrText = detail;
        this.flag = flag;
        this.scopeOrText = note;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.variant) {
            case 0: {
                boolean flag = this.flag;
                OverlayToggleAction onDone = new OverlayToggleAction(flag, (androidx.compose.runtime.MutableState) this.metadataOrState, 0);
                // The status state comes from activityOrState and the busy state from textOrState,
                // following the assignments in the second constructor.
                ServerCommandToggleKt.runServerToggle((ServerItemTarget) this.targetOrText, (kotlinx.coroutines.CoroutineScope) this.scopeOrText, (androidx.compose.runtime.MutableState) this.activityOrState, (androidx.compose.runtime.MutableState) this.textOrState, this.name, 0, flag, onDone);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                boolean flag = this.flag;
                OverlayToggleAction onDone = new OverlayToggleAction(flag, (androidx.compose.runtime.MutableState) this.metadataOrState, 1);
                ServerCommandToggleKt.runServerToggle((ServerItemTarget) this.targetOrText, (kotlinx.coroutines.CoroutineScope) this.scopeOrText, (androidx.compose.runtime.MutableState) this.activityOrState, (androidx.compose.runtime.MutableState) this.textOrState, this.name, 1, flag, onDone);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // These casts run before the try, so a field of the wrong type throws here instead
                // of being logged.
                OverlayMetadataRegistry.Metadata metadata = (OverlayMetadataRegistry.Metadata) this.metadataOrState;
                String movieId = this.name;
                MainActivity activity = (MainActivity) this.activityOrState;
                String subtitle = (String) this.textOrState;
                String detail = (String) this.targetOrText;
                boolean flag = this.flag;
                String note = (String) this.scopeOrText;
                // getRoomIdHex, the content builder and showSecondaryOverlay all run inside the
                // try, so any Throwable from them is logged under the tag ServerWatchPartyAction
                // and the click still returns normally.
                try {
                    String roomIdHex = metadata.getRoomIdHex();
                    // The key ties the overlay to the movie, e.g. movie id 42 gives
                    // overlay_movie_42_watchparty; the same key is also passed into the content
                    // builder.
                    String overlayKey = "overlay_movie_" + movieId + "_watchparty";
                    OverlayController overlayController = OverlayController.INSTANCE;
                    kotlin.jvm.functions.Function2 composable = WatchPartyOverlayPanelKt.watchPartyOverlayContent(roomIdHex, movieId, overlayKey, activity, subtitle, detail, flag, note);
                    overlayController.getClass();
                    OverlayController.showSecondaryOverlay(overlayKey, composable);
                } catch (Throwable t) {
                    AppLogger.e("ServerWatchPartyAction", "showing the watch party overlay failed", t);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * variant is stored as given: 0 and 1 select the toggle branches, and any other value takes
     * the watch party branch.
     */
    public ServerWatchPartyAction(boolean flag, androidx.compose.runtime.MutableState toggleState, ServerItemTarget target, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState statusState, androidx.compose.runtime.MutableState busyState, String name, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.metadataOrState = toggleState;
        this.targetOrText = target;
        this.scopeOrText = scope;
        this.activityOrState = statusState;
        this.textOrState = busyState;
        this.name = name;
    }
}

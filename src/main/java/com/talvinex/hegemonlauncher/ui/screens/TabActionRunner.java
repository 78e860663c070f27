/*
 * Runs one of many small actions on a single MutableState, chosen by switch_mode. Modes 0 to 3 set
 * the state true, unregister a tab focus key and launch a focus reset with a mode-specific delay
 * object, catching any exception. Modes 4, 6, 8 and 10 set it false, and modes 5 and 11 toggle it.
 * Mode 7 returns a new state holding a one-element set, mode 9 returns the movie title or null,
 * and the default mode requests focus with retry on the stored key.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class TabActionRunner implements Function0<Object> {
    public final MutableState state;
    public final int switch_mode;

    public TabActionRunner(int i, MutableState mutableState) {
        switch_mode = i;
        state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (switch_mode) {
            case 0:
                try {
                    AppLogger.INSTANCE.getClass();
                    // All three steps share one try block, so if setBooleanState throws, the
                    // unregister and the reset launch are both skipped.
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_2");
                    HomeScreenKt.launchFocusReset(new FocusResetDelayHome(mutableState));
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                }
                return unit;
            case 1:
                try {
                    AppLogger.INSTANCE.getClass();
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_5");
                    HomeScreenKt.launchFocusReset(new FocusResetDelayApps(mutableState));
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                }
                return unit;
            case 2:
                try {
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_4");
                    HomeScreenKt.launchFocusReset(new FocusResetDelaySocial(mutableState));
                } catch (Exception unused) {
                }
                // Unlike the other modes, this returns Boolean.TRUE, even after a caught
                // exception, so the result does not show whether the steps failed.
                return Boolean.TRUE;
            case 3:
                try {
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_2");
                    HomeScreenKt.launchFocusReset(new FocusResetDelayHomeFallback(mutableState));
                } catch (Exception unused2) {
                }
                return unit;
            case 4:
                mutableState.setValue(false);
                return unit;
            case 5:
                // Flips the stored Boolean. A null value throws NullPointerException, and a
                // non-Boolean throws ClassCastException.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 6:
                mutableState.setValue(false);
                return unit;
            case 7:
                // Builds a fresh state on every call. If readIntState gives 3, the new state holds
                // {3}, and structural equality means a later write of an equal set is not treated
                // as a change.
                return SnapshotStateKt.mutableStateOf(SetsKt.setOf(HomeScreenKt.readIntState(mutableState)), SnapshotStateKt.structuralEqualityPolicy());
            case 8: {
                mutableState.setValue(false);
                return unit;
            }
            case 9: {
                Movie movie;
                MovieDetail movieDetail = (MovieDetail) mutableState.getValue();
                // Returns null when no detail is loaded or the detail has no movie.
                if (movieDetail == null || (movie = movieDetail.getMovie()) == null) {
                    return null;
                }
                return movie.getTitle();
            }
            case 10:
                mutableState.setValue(false);
                return unit;
            case 11:
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            default: {
                // The stored value must be a String; it is passed, along with 60L and 20, to
                // requestFocusWithRetry.
                String focusKey = (String) mutableState.getValue();
                AppLogger.INSTANCE.getClass();
                TVFocusManager.Companion.getInstance().requestFocusWithRetry(60L, 20, focusKey);
                return unit;
            }
        }
    }
}

/*
 * Holds one process-wide ScreenTakeover, created with System::currentTimeMillis, and a Compose
 * state that mirrors the takeover's active flag so UI can observe it. The static block registers a
 * callback on the takeover that copies each active value it reports into activeMirror.
 * shouldExpandSpotlight joins the two: it reads from the mirror but writes to the takeover, so a
 * written value shows up in reads only once the callback or setActiveMirror updates the mirror.
 * The other static methods forward straight to takeover properties.
 */
package com.talvinex.hegemonlauncher.ui.state;

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ScreenTakeover;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Global state for spotlight expand/collapse behavior.
 */
public final class SpotlightExpansionState {
    private SpotlightExpansionState() {}

    public static final SpotlightExpansionState INSTANCE = new SpotlightExpansionState();

    public static final ScreenTakeover takeover = new ScreenTakeover(System::currentTimeMillis);

    // ── Observable state ──

    private static final MutableState<Boolean> activeMirror = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    static {
        // Static initialization follows source order, so this block runs after activeMirror's
        // initializer and the field is already assigned when the callback that writes it is
        // registered.
        takeover.setOnActiveChanged(active -> {
            setActiveMirror(active);
            return Unit.INSTANCE;
        });
    }

    public static void setActiveMirror(boolean v) { activeMirror.setValue(v); }

    /**
     * Writing to the returned state sets the mirror directly and leaves the takeover unchanged.
     */
    public static MutableState<Boolean> getActiveMirror() {
        return activeMirror;
    }

    public static boolean isTakeoverActive() { return takeover.getFromHome(); }

    public static String getTakeoverLabel() { return takeover.getMovieId(); }

    public static void touchTakeover() { takeover.getClass(); }

    // shouldExpandSpotlight — reads come from activeMirror; writes go to the takeover's active flag.
    public static final MutableState<Boolean> shouldExpandSpotlight = new MutableState<Boolean>() {
        @Override
        public Boolean getValue() { return activeMirror.getValue(); }
        @Override
        public Boolean component1() { return getValue(); }
        @Override
        public Function1<Boolean, Unit> component2() { return v -> { setValue(v); return Unit.INSTANCE; }; }
        @Override
        public void setValue(Boolean value) {
            SpotlightExpansionState.getTakeover().setActive(value);
        }
    };

    public static MutableState<Boolean> getShouldExpandSpotlight() {
        return shouldExpandSpotlight;
    }

    // ── Takeover accessors ──

    public static String getTakeoverText()                 { return takeover.getSourceFocusId(); }
    public static ScreenTakeover getTakeover() { return takeover; }
    public static void setTakeoverEnabled(boolean v)      { takeover.setFromHome(v); }
    public static void setTakeoverName(String v)          { takeover.setMovieId(v); }
    public static void setTakeoverTimeout(long v)         { takeover.setLastCollapsedAt(v); }
    public static void setTakeoverMessage(String v)       { takeover.setSourceFocusId(v); }

    public static final int $stable = 8;
}

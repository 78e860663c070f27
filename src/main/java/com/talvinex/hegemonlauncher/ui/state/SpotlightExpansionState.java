package com.talvinex.hegemonlauncher.ui.state;

import B8.a_2;

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ScreenTakeover;

import e0.c0_2;
import e0.r_2;

/**
 * Global state for spotlight expand/collapse behavior.
 */
public final class SpotlightExpansionState {
    private SpotlightExpansionState() {}

    public static final SpotlightExpansionState INSTANCE = new SpotlightExpansionState();

    /**
     * The one takeover instance behind every accessor below; it exists before the static block
     * attaches its listener.
     */
    private static final ScreenTakeover takeover = new ScreenTakeover(0);

    // ── Observable state ──

    private static final c0_2 activeMirror = r_2.C(Boolean.FALSE);

    static {
        takeover.setOnActiveChanged(new a_2(25));
    }

    public static void setActiveMirror(boolean v) { activeMirror.setValue(v); }

    public static c0_2 getActiveMirror() {
        return activeMirror;
    }

    /**
     * Reads the takeover's fromHome flag, the same flag setTakeoverEnabled writes, not its active
     * flag.
     */
    public static boolean isTakeoverActive() { return takeover.isFromHome(); }

    public static String getTakeoverLabel() { return takeover.getMovieId(); }

    public static void touchTakeover() { takeover.getClass(); }

    // shouldExpandSpotlight — reads come from activeMirror; writes go to the takeover's active flag.
    private static final c0_2 shouldExpandSpotlight = new c0_2() {
        @Override
        public Object getValue() { return activeMirror.getValue(); }
        // A write goes only to the takeover's active flag and leaves activeMirror as is, so reads
        // change only after setActiveMirror runs. The value must be a Boolean.
        @Override
        public void setValue(Object value) {
            SpotlightExpansionState.getTakeover().setActive((Boolean) value);
        }
    };

    public static c0_2 getShouldExpandSpotlight() {
        return shouldExpandSpotlight;
    }

    // ── Takeover accessors ──

    public static String getTakeoverText()                 { return takeover.getSourceFocusId(); }
    public static ScreenTakeover getTakeover() { return takeover; }
    public static void setTakeoverEnabled(boolean v)      { takeover.setFromHome(v); }
    public static void setTakeoverName(String v)          { takeover.setMovieId(v); }
    /**
     * Stored as the takeover's lastCollapsedAt.
     */
    public static void setTakeoverTimeout(long v)         { takeover.setLastCollapsedAt(v); }
    public static void setTakeoverMessage(String v)       { takeover.setSourceFocusId(v); }

    public static final int $stable = 8;
}

/*
 * Immutable value of three flags saying which action-bar controls are on: previous/next, play and
 * details. Two shared instances are built once in the static block: NONE with every flag false and
 * ALL with every flag true. Equality and hashing use all three flags, so separately made instances
 * with the same flags compare equal, and hasAnyEnabled is true as soon as one flag is set.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.spotlight;


public final class ActionBarConfig {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(0);
    private static final ActionBarConfig NONE;
    private static final ActionBarConfig ALL;
    private final boolean prevNext;
    private final boolean play;
    private final boolean details;

    /**
     * Equal to NONE by equals, but a separate instance.
     */
    public ActionBarConfig() {
        this(false, false, false);
    }

    public ActionBarConfig(boolean prevNext, boolean play, boolean details) {
        this.prevNext = prevNext;
        this.play = play;
        this.details = details;
    }

    public static final ActionBarConfig getALL() {
        return ALL;
    }

    public static final ActionBarConfig getNONE() {
        return NONE;
    }

    public final boolean getPrevNext() {
        return this.prevNext;
    }

    public final boolean getPlay() {
        return this.play;
    }

    public final boolean getDetails() {
        return this.details;
    }

    public final boolean hasAnyEnabled() {
        return this.prevNext || this.play || this.details;
    }

    @Override
    public String toString() {
        return "ActionBarConfig(prevNext=" + this.prevNext + ", play=" + this.play + ", details=" + this.details + ")";
    }

    @Override
    public int hashCode() {
        // Folds the flags as (prevNext*31 + play)*31 + details over Boolean hash codes, which are
        // 1231 for true and 1237 for false. All false gives 1228341 and all true gives 1222383.
        // Position matters, so prevNext alone (1222575) and play alone (1228155) differ.
        return Boolean.hashCode(this.details) + (Boolean.hashCode(this.prevNext) * 31 + Boolean.hashCode(this.play)) * 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionBarConfig)) {
            return false;
        }
        ActionBarConfig actionBarConfig = (ActionBarConfig) obj;
        return this.prevNext == actionBarConfig.prevNext && this.play == actionBarConfig.play && this.details == actionBarConfig.details;
    }

    static {
        ActionBarConfig actionBarConfig = new ActionBarConfig(false, false, false);
        NONE = actionBarConfig;
        ALL = new ActionBarConfig(true, true, true);
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }
        private Companion() {
        }
    }
}

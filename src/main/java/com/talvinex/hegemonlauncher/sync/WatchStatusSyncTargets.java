/*
 * Records as an immutable set of booleans which of three services, Trakt, Simkl and WeTrakr, are
 * sync targets for watch status. Accessors expose each flag and isNone reports when all are off.
 * equals, hashCode and toString cover all three fields.
 */
package com.talvinex.hegemonlauncher.sync;



public final class WatchStatusSyncTargets {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(0);
    private final boolean simkl;
    private final boolean trakt;
    private final boolean weTrakr;

    public static final class Companion {
        /**
         * The int argument is ignored and only gives a public path to the private constructor.
         */
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Parameters come as trakt, simkl, weTrakr; all three are booleans, so mixing them up still
     * compiles.
     */
    public WatchStatusSyncTargets(boolean trakt, boolean simkl, boolean weTrakr) {
        this.trakt = trakt;
        this.simkl = simkl;
        this.weTrakr = weTrakr;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchStatusSyncTargets)) {
            return false;
        }
        WatchStatusSyncTargets watchStatusSyncTargets = (WatchStatusSyncTargets) obj;
        return this.trakt == watchStatusSyncTargets.trakt && this.simkl == watchStatusSyncTargets.simkl && this.weTrakr == watchStatusSyncTargets.weTrakr;
    }

    public int hashCode() {
        // Folds the flags in the order trakt, simkl, weTrakr with multiplier 31; Boolean.hashCode
        // gives 1231 for true and 1237 for false.
        return ((Boolean.hashCode(this.trakt) * 31) + Boolean.hashCode(this.simkl)) * 31 + Boolean.hashCode(this.weTrakr);
    }

    /**
     * True only when every flag is false; a single true flag, such as simkl alone, makes it false.
     */
    public final boolean isNone() {
        return !this.trakt && !this.simkl && !this.weTrakr;
    }

    public final boolean isSimkl() {
        return this.simkl;
    }

    public final boolean isTrakt() {
        return this.trakt;
    }

    public final boolean isWeTrakr() {
        return this.weTrakr;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("WatchStatusSyncTargets(trakt=");
        builder.append(this.trakt);
        builder.append(", simkl=");
        builder.append(this.simkl);
        builder.append(", weTrakr=");
        builder.append(this.weTrakr);
        builder.append(')');
        return builder.toString();
    }
}

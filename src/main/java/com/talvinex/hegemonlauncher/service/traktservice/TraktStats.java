/*
 * Holds six JSON counters for a movie or show as an immutable value whose equals, hashCode and
 * toString cover all six, while getters expose four of them.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

import com.google.gson.annotations.SerializedName;


public final class TraktStats {
    public static final int $stable = 0;

    @SerializedName("collectors")
    private final int collectors;

    @SerializedName("comments")
    private final int comments;

    @SerializedName("favorited")
    private final int favorited;

    @SerializedName("lists")
    private final int lists;

    @SerializedName("plays")
    private final int plays;

    @SerializedName("watchers")
    private final int watchers;

    /**
     * Zeroes every counter; Gson then sets the ones present in the JSON, leaving missing counters
     * at 0.
     */
    public TraktStats() {
        this.watchers = 0;
        this.plays = 0;
        this.collectors = 0;
        this.comments = 0;
        this.lists = 0;
        this.favorited = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TraktStats)) {
            return false;
        }
        TraktStats traktStats = (TraktStats) obj;
        // Two stats are equal only when all six counters match, including comments and lists,
        // which have no getters.
        return this.watchers == traktStats.watchers && this.plays == traktStats.plays && this.collectors == traktStats.collectors && this.comments == traktStats.comments && this.lists == traktStats.lists && this.favorited == traktStats.favorited;
    }

    public final int getCollectors() {
        return this.collectors;
    }

    public final int getFavorited() {
        return this.favorited;
    }

    public final int getPlays() {
        return this.plays;
    }

    public final int getWatchers() {
        return this.watchers;
    }

    @Override
    public final int hashCode() {
        // Folds counters in the order watchers, plays, collectors, comments, lists, favorited;
        // e.g. watchers=1 and the rest 0 gives 31^5 = 28629151, and larger counts can wrap past
        // int range without error.
        return ((((Integer.hashCode(this.watchers) * 31 + Integer.hashCode(this.plays)) * 31 + Integer.hashCode(this.collectors)) * 31
                + Integer.hashCode(this.comments)) * 31 + Integer.hashCode(this.lists)) * 31 + Integer.hashCode(this.favorited);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("TraktStats(watchers=");
        sb2.append(this.watchers);
        sb2.append(", plays=");
        sb2.append(this.plays);
        sb2.append(", collectors=");
        sb2.append(this.collectors);
        sb2.append(", comments=");
        sb2.append(this.comments);
        sb2.append(", lists=");
        sb2.append(this.lists);
        sb2.append(", favorited=");
        // Output follows the same six-field order as hashCode.
        return sb2.append(this.favorited).append(')').toString();
    }
}

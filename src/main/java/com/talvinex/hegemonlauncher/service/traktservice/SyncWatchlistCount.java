/*
 * Carries four JSON counts, movies, shows, seasons and episodes, as an immutable value that is
 * compared, hashed and printed field by field.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

import com.google.gson.annotations.SerializedName;


public final class SyncWatchlistCount {
    public static final int $stable = 0;

    @SerializedName("episodes")
    private final int episodes;

    @SerializedName("movies")
    private final int movies;

    @SerializedName("seasons")
    private final int seasons;

    @SerializedName("shows")
    private final int shows;

    /**
     * All counts start at 0 and Gson overwrites those present in the JSON, so absent keys read as
     * 0.
     */
    public SyncWatchlistCount() {
        this.movies = 0;
        this.shows = 0;
        this.seasons = 0;
        this.episodes = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncWatchlistCount)) {
            return false;
        }
        SyncWatchlistCount syncWatchlistCount = (SyncWatchlistCount) obj;
        return this.movies == syncWatchlistCount.movies && this.shows == syncWatchlistCount.shows && this.seasons == syncWatchlistCount.seasons && this.episodes == syncWatchlistCount.episodes;
    }

    @Override
    public final int hashCode() {
        // Folds the counts in the order movies, shows, seasons, episodes with multiplier 31; e.g.
        // movies=1 and the rest 0 gives 31*31*31 = 29791, and large counts wrap silently.
        return ((Integer.hashCode(this.movies) * 31 + Integer.hashCode(this.shows)) * 31 + Integer.hashCode(this.seasons)) * 31
                + Integer.hashCode(this.episodes);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("SyncWatchlistCount(movies=");
        sb2.append(this.movies);
        sb2.append(", shows=");
        sb2.append(this.shows);
        sb2.append(", seasons=");
        sb2.append(this.seasons);
        sb2.append(", episodes=");
        return sb2.append(this.episodes).append(')').toString();
    }
}

/*
 * Holds two JSON counts, movies and episodes, as an immutable value whose equals, hashCode and
 * toString use both.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

import com.google.gson.annotations.SerializedName;

public final class SyncHistoryCount {
    public static final int $stable = 0;

    @SerializedName("episodes")
    private final int episodes;

    @SerializedName("movies")
    private final int movies;

    /**
     * Gson fills the final fields by reflection after this constructor runs, so a count absent
     * from the JSON stays 0.
     */
    public SyncHistoryCount() {
        this.movies = 0;
        this.episodes = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncHistoryCount)) {
            return false;
        }
        SyncHistoryCount syncHistoryCount = (SyncHistoryCount) obj;
        return this.movies == syncHistoryCount.movies && this.episodes == syncHistoryCount.episodes;
    }

    public final int getEpisodes() {
        return this.episodes;
    }

    public final int getMovies() {
        return this.movies;
    }

    @Override
    public final int hashCode() {
        // Example: movies=2 and episodes=3 give 3 + 2*31 = 65; int overflow wraps without error.
        return Integer.hashCode(this.episodes) + (Integer.hashCode(this.movies) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("SyncHistoryCount(movies=");
        sb2.append(this.movies);
        sb2.append(", episodes=");
        // Prints movies before episodes, e.g. SyncHistoryCount(movies=2, episodes=3).
        return sb2.append(this.episodes).append(')').toString();
    }
}

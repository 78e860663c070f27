/*
 * Immutable value that pairs a season number with a count. equals and hashCode both use both
 * fields, so two instances with the same season and count are interchangeable as map or set keys.
 */
package com.talvinex.hegemonlauncher.database;

public final class SeasonWatchedCount {
    public static final int $stable = 0;
    private final int count;
    private final int season;

    public SeasonWatchedCount(final int season, final int count) {
        super();
        this.season = season;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getSeason() {
        return this.season;
    }

    @Override
    public final String toString() {
        return "SeasonWatchedCount(season=" + this.season + ", count=" + this.count + ')';
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof SeasonWatchedCount && this.season == ((SeasonWatchedCount)o).season && this.count == ((SeasonWatchedCount)o).count);
    }

    @Override
    public final int hashCode() {
        // For season 2 and count 5, the hash is 2 * 31 + 5 = 67.
        return Integer.hashCode(this.season) * 31 + Integer.hashCode(this.count);
    }
}

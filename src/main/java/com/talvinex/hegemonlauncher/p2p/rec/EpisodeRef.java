/*
 * Value type for a season and episode pair, checked in the constructor. Equality and hashing use
 * both fields.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Referință la un episod: sezon (de la 0) și episod (de la 1). */
public final class EpisodeRef {
    public static final int SIZE = 4;
    public static final Companion Companion = new Companion(0);

    private final int episode;
    private final int season;

    public EpisodeRef(int season, int episode) {
        this.season = season;
        this.episode = episode;
        // Season must be between 0 and 65535 and episode between 1 and 65535, so both fit in 16
        // unsigned bits. For example, EpisodeRef(0, 0) throws because episode is below 1, while
        // EpisodeRef(65535, 65535) is accepted. The fields are set before this check, but a
        // rejected object is never returned.
        if (season < 0 || season >= 65536 || 1 > episode || episode >= 65536) {
            throw new IllegalArgumentException("sezon/episod invalid");
        }
    }

    public final int getEpisode() {
        return this.episode;
    }

    public final int getSeason() {
        return this.season;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EpisodeRef(season=");
        sb.append(this.season);
        sb.append(", episode=");
        sb.append(this.episode);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // The hash is season*31 + episode. For example, (1, 2) gives 33. Unequal pairs such as (1,
        // 1) and (0, 32) share the hash 32, which is allowed.
        return Integer.hashCode(this.episode) + (Integer.hashCode(this.season) * 31);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EpisodeRef)) {
            return false;
        }
        EpisodeRef ref = (EpisodeRef) o;
        if (this.season != ref.season) {
            return false;
        }
        return this.episode == ref.episode;
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}

/*
 * Holds a season and episode number as an immutable value that Gson writes under the JSON keys
 * "season" and "number". Equality, hashing and the text form all use both fields.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice;

import com.google.gson.annotations.SerializedName;

public final class WeTrakrScrobbleEpisodePayload {
    public static final int $stable = 0;
    @SerializedName("number")
    private final int number;
    @SerializedName("season")
    private final int season;

    /**
     * Arguments come as season then number, the reverse of the field order; both are int, so
     * swapping them still compiles.
     */
    public WeTrakrScrobbleEpisodePayload(int season, int number) {
        this.season = season;
        this.number = number;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeTrakrScrobbleEpisodePayload)) {
            return false;
        }
        WeTrakrScrobbleEpisodePayload weTrakrScrobbleEpisodePayload = (WeTrakrScrobbleEpisodePayload) obj;
        return this.season == weTrakrScrobbleEpisodePayload.season && this.number == weTrakrScrobbleEpisodePayload.number;
    }

    public int hashCode() {
        // Gives 31*season + number, since Integer.hashCode of an int is the int itself; season 2,
        // episode 5 gives 67.
        return Integer.hashCode(this.number) + (Integer.hashCode(this.season) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("WeTrakrScrobbleEpisodePayload(season=");
        builder.append(this.season);
        builder.append(", number=");
        // Produces text such as WeTrakrScrobbleEpisodePayload(season=2, number=5).
        return builder.append(this.number).append(')').toString();
    }
}

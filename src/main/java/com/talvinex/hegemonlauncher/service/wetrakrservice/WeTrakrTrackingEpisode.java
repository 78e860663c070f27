/*
 * Wraps a single episode number that Gson writes under the JSON key "number"; equality, hashing
 * and printing all use that number alone.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice;

import com.google.gson.annotations.SerializedName;

public final class WeTrakrTrackingEpisode {
    public static final int $stable = 0;
    @SerializedName("number")
    private final int number;

    public WeTrakrTrackingEpisode(int number) {
        this.number = number;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeTrakrTrackingEpisode)) {
            return false;
        }
        return this.number == ((WeTrakrTrackingEpisode) obj).number;
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so episode 7 hashes to 7, which is consistent
        // with equals.
        return Integer.hashCode(this.number);
    }

    public String toString() {
        return new StringBuilder("WeTrakrTrackingEpisode(number=").append(this.number).append(')').toString();
    }
}

/*
 * Pairs a track group with one track index; ActionClickListener reads it from a clicked view's
 * tag.
 */
package app.sorting;

import tracks.TrackGroupInfo;

public final class TrackTag {
    public final TrackGroupInfo trackGroup;
    public final int trackIndex;

    public TrackTag(TrackGroupInfo trackGroup, int trackIndex) {
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
    }
}

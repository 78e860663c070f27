/*
 * Declares suspending operations on saved player state, keyed by a content id. They cover
 * inserting a whole entity, reading an entity or just its stream URL, deleting, and updating one
 * group of fields at a time: the chosen stream, the subtitle, the audio track, the up-next trigger
 * and the more-like-this trigger. Each update carries an updatedAt time.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.coroutines.Continuation;

public interface PlayerStateDao {
    Object insert(PlayerStateEntity playerStateEntity, Continuation continuation);

    Object findByContentId(String contentId, Continuation continuation);

    /**
     * Despite its name, the implementation here only updates an existing row and never inserts
     * one.
     */
    Object upsertPlayback(String contentId, String streamUrl, String streamAddonId, String streamAddonName, boolean streamIsCached, long streamSelectedAt, long updatedAt, Continuation continuation);

    Object clearStreamSelection(String contentId, long updatedAt, Continuation continuation);

    Object updateSubtitle(String contentId, String url, String addonId, String addonName, String language, String label, long updatedAt, Continuation continuation);

    Object updateAudioTrack(String contentId, String trackId, String language, long updatedAt, Continuation continuation);

    Object updateUpNextTrigger(String contentId, Long triggeredAt, String nextContentId, boolean dismissed, long updatedAt, Continuation continuation);

    Object clearUpNextTrigger(String contentId, long updatedAt, Continuation continuation);

    Object updateMoreLikeThis(String contentId, Long triggeredAt, String source, long updatedAt, Continuation continuation);

    Object findStreamUrl(String contentId, Continuation continuation);

    Object deleteByContentId(String contentId, Continuation continuation);
}

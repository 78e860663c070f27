/*
 * Declares operations that mark movies, shows, seasons or single episodes as watched or unwatched.
 * Each takes a Continuation and returns Object, which is Kotlin's calling convention for suspend
 * functions.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import kotlin.coroutines.Continuation;

public interface WatchStatusChangeListener {

    final class DefaultImpls {
    }

    Object setEpisodeWatched(int showId, int seasonNumber, int episodeNumber, boolean watched, Continuation continuation);

    Object setMovieWatched(int movieId, boolean watched, Continuation continuation);

    Object setSeasonWatched(int showId, int seasonNumber, boolean watched, Continuation continuation);

    Object setShowWatched(int showId, boolean watched, Continuation continuation);
}

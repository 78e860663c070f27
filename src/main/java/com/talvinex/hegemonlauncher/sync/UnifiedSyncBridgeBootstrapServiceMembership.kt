/*
 * Refreshes the local service membership table from Trakt and SIMKL, recording which movies, shows
 * and episodes each service reports as watched or in progress. For each authenticated service it
 * fetches watched movies, watched shows and in-progress items in turn. It turns each list into
 * ServiceMembershipEntity rows and hands them to replaceForService on the DAO, one slice per
 * service, state and entity type. Watched episode rows come from the episodes nested in the
 * watched shows fetch, and the in-progress list is split into a movie slice and an episode slice.
 * Fetches run in a fixed order, so a thrown error stops the rest of that service's slices but
 * leaves earlier slices written and the other service untouched.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity
import com.talvinex.hegemonlauncher.sync.models.isMovie
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.progressItemSyncId
import com.talvinex.hegemonlauncher.sync.models.watchedItemSyncId
import com.talvinex.hegemonlauncher.sync.models.watchedShowSyncId
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Extension on UnifiedSyncBridge that reads its context, traktProvider and simklProvider. It
 * suspends on provider and DAO calls, returns nothing and reports outcomes only through the log.
 * Trakt is handled first, then SIMKL, each in its own try block.
 */
internal suspend fun UnifiedSyncBridge.bootstrapServiceMembership() {
    AppLogger.d("UnifiedSyncBridge-f8", "Bootstrapping service membership")
    // The DAO comes from the shared MovieDatabase for the bridge's context and is used for every
    // slice write below.
    val serviceMembershipDao = MovieDatabase.getDatabase(context).serviceMembershipDao()
    val now = System.currentTimeMillis()
    // Any exception from the authentication check counts as not authenticated, so the whole Trakt
    // block is skipped without a single fetch.
    val traktReady = try { traktProvider.isAuthenticated() } catch (e: Exception) { false }
    // SIMKL readiness is checked on its own, so one service being signed out or failing here does
    // not affect the other.
    val simklReady = try { simklProvider.isAuthenticated() } catch (e: Exception) { false }

    if (traktReady) {
        // Every Trakt fetch and write sits in this one try, so an error part way through ends the
        // Trakt pass at that point, and slices already replaced stay replaced.
        try {
            // A failed request throws, so this slice and the later ones keep their previous rows.
            // NoChanges leaves only its own slice as it was.
            val watchedMovies = traktProvider.getWatchedMovies().sliceOrNull()
            // Each watched movie becomes one MOVIE row keyed by watchedItemSyncId, and the whole
            // list replaces the TRAKT, WATCHED, MOVIE slice in one call. Any non-null list, even
            // an empty one, is passed on as a new ArrayList.
            watchedMovies?.map { item ->
                ServiceMembershipEntity(
                    entityKey = watchedItemSyncId(item),
                    entityType = ServiceMembershipEntity.EntityType.MOVIE.name,
                    service = ServiceMembershipEntity.Service.TRAKT.name,
                    state = ServiceMembershipEntity.MembershipState.WATCHED.name,
                    remoteUpdatedAt = item.watchedAt,
                )
            }?.also { entities ->
                serviceMembershipDao.replaceForService(
                    ServiceMembershipEntity.Service.TRAKT,
                    ServiceMembershipEntity.MembershipState.WATCHED,
                    ServiceMembershipEntity.EntityType.MOVIE,
                    ArrayList(entities),
                )
            }

            // Show rows use watchedShowSyncId and the show's lastWatchedAt. The same list is kept
            // for the episode slice that follows.
            val watchedShows = traktProvider.getWatchedShows().sliceOrNull()
            watchedShows?.map { item ->
                ServiceMembershipEntity(
                    entityKey = watchedShowSyncId(item),
                    entityType = ServiceMembershipEntity.EntityType.SHOW.name,
                    service = ServiceMembershipEntity.Service.TRAKT.name,
                    state = ServiceMembershipEntity.MembershipState.WATCHED.name,
                    remoteUpdatedAt = item.lastWatchedAt,
                )
            }?.also { entities ->
                serviceMembershipDao.replaceForService(
                    ServiceMembershipEntity.Service.TRAKT,
                    ServiceMembershipEntity.MembershipState.WATCHED,
                    ServiceMembershipEntity.EntityType.SHOW,
                    ArrayList(entities),
                )
            }

            // Episode rows are keyed by the parent show's tmdbId plus season and episode number
            // through formatEpisodeKey. This matches the key used for in-progress episodes, so the
            // same episode lines up across both states. If the show fetch failed, this slice is
            // not reached.
            val watchedEpisodes = watchedShows?.flatMap { show ->
                show.episodes.map { episode ->
                    ServiceMembershipEntity(
                        entityKey = ServiceMembershipEntity.formatEpisodeKey(
                            showTmdbId = show.tmdbId,
                            season = episode.season,
                            episode = episode.episode,
                        ),
                        entityType = ServiceMembershipEntity.EntityType.EPISODE.name,
                        service = ServiceMembershipEntity.Service.TRAKT.name,
                        state = ServiceMembershipEntity.MembershipState.WATCHED.name,
                        remoteUpdatedAt = episode.watchedAt,
                    )
                }
            }?.also { entities ->
                serviceMembershipDao.replaceForService(
                    ServiceMembershipEntity.Service.TRAKT,
                    ServiceMembershipEntity.MembershipState.WATCHED,
                    ServiceMembershipEntity.EntityType.EPISODE,
                    ArrayList(entities),
                )
            }

            // One in-progress fetch feeds two slices, movies and episodes, so both keep their old
            // rows together when this fetch yields null.
            val traktInProgress = traktProvider.getInProgress().sliceOrNull()
            // Only items whose mediaType passes isMovie go into the movie slice, keyed by
            // progressItemSyncId with the remote progress stored. If the fetch returned items but
            // none are movies, the slice is replaced with an empty list.
            traktInProgress?.filter { it.mediaType.isMovie() }
                ?.map { item ->
                    ServiceMembershipEntity(
                        entityKey = progressItemSyncId(item),
                        entityType = ServiceMembershipEntity.EntityType.MOVIE.name,
                        service = ServiceMembershipEntity.Service.TRAKT.name,
                        state = ServiceMembershipEntity.MembershipState.IN_PROGRESS.name,
                        remoteProgress = item.progress,
                        remoteUpdatedAt = item.updatedAt,
                    )
                }
                ?.also { entities ->
                    serviceMembershipDao.replaceForService(
                        ServiceMembershipEntity.Service.TRAKT,
                        ServiceMembershipEntity.MembershipState.IN_PROGRESS,
                        ServiceMembershipEntity.EntityType.MOVIE,
                        ArrayList(entities),
                    )
                }

            // Show and anime items enter the episode slice only when both season and episode
            // numbers are present, which is what lets the !! below hold. Items that pass neither
            // this filter nor the movie filter are written to no slice. The key uses the item's
            // own tmdbId, so show 100, season 2, episode 5 goes through formatEpisodeKey(100, 2,
            // 5).
            traktInProgress?.filter {
                (it.mediaType == com.talvinex.hegemonlauncher.sync.models.MediaType.TV_SHOW ||
                    it.mediaType == com.talvinex.hegemonlauncher.sync.models.MediaType.ANIME) &&
                    it.seasonNumber != null &&
                    it.episodeNumber != null
            }
                ?.map { item ->
                    ServiceMembershipEntity(
                        entityKey = ServiceMembershipEntity.formatEpisodeKey(
                            showTmdbId = item.tmdbId,
                            season = item.seasonNumber!!,
                            episode = item.episodeNumber!!,
                        ),
                        entityType = ServiceMembershipEntity.EntityType.EPISODE.name,
                        service = ServiceMembershipEntity.Service.TRAKT.name,
                        state = ServiceMembershipEntity.MembershipState.IN_PROGRESS.name,
                        remoteProgress = item.progress,
                        remoteUpdatedAt = item.updatedAt,
                    )
                }
                ?.also { entities ->
                    serviceMembershipDao.replaceForService(
                        ServiceMembershipEntity.Service.TRAKT,
                        ServiceMembershipEntity.MembershipState.IN_PROGRESS,
                        ServiceMembershipEntity.EntityType.EPISODE,
                        ArrayList(entities),
                    )
                }

            // Counts are of the fetched lists, so the in-progress figure covers movies and
            // episodes together before filtering. A slice that yielded null is printed as null.
            AppLogger.d(
                "UnifiedSyncBridge-f8",
                "Bootstrap Trakt membership: ${watchedMovies?.size} movies, ${watchedShows?.size} shows, " +
                    "${watchedEpisodes?.size} episodes, ${traktInProgress?.size} in progress",
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops here instead of being logged
            // as a skipped bootstrap and moving on to SIMKL.
            if (e is CancellationException) throw e
            // Only the message is logged. Slices written before the failure stay as they are, and
            // the SIMKL block still runs.
            AppLogger.w("UnifiedSyncBridge-f8", "Bootstrap Trakt membership skipped: ${e.message}")
        }
    }

    if (simklReady) {
        // The SIMKL pass mirrors the Trakt one slice for slice, differing only in the provider and
        // the SIMKL service value in each row and replace call.
        try {
            // As with Trakt, a failed fetch throws, so this slice and the later ones keep their
            // previous rows, and NoChanges leaves only its own slice as it was.
            val watchedMovies = simklProvider.getWatchedMovies().sliceOrNull()
            watchedMovies?.map { item ->
                ServiceMembershipEntity(
                    entityKey = watchedItemSyncId(item),
                    entityType = ServiceMembershipEntity.EntityType.MOVIE.name,
                    service = ServiceMembershipEntity.Service.SIMKL.name,
                    state = ServiceMembershipEntity.MembershipState.WATCHED.name,
                    remoteUpdatedAt = item.watchedAt,
                )
            }?.also { entities ->
                serviceMembershipDao.replaceForService(
                    ServiceMembershipEntity.Service.SIMKL,
                    ServiceMembershipEntity.MembershipState.WATCHED,
                    ServiceMembershipEntity.EntityType.MOVIE,
                    ArrayList(entities),
                )
            }

            val watchedShows = simklProvider.getWatchedShows().sliceOrNull()
            watchedShows?.map { item ->
                ServiceMembershipEntity(
                    entityKey = watchedShowSyncId(item),
                    entityType = ServiceMembershipEntity.EntityType.SHOW.name,
                    service = ServiceMembershipEntity.Service.SIMKL.name,
                    state = ServiceMembershipEntity.MembershipState.WATCHED.name,
                    remoteUpdatedAt = item.lastWatchedAt,
                )
            }?.also { entities ->
                serviceMembershipDao.replaceForService(
                    ServiceMembershipEntity.Service.SIMKL,
                    ServiceMembershipEntity.MembershipState.WATCHED,
                    ServiceMembershipEntity.EntityType.SHOW,
                    ArrayList(entities),
                )
            }

            // Episodes are flattened across all watched shows, so two shows with 3 and 4 episodes
            // give 2 SHOW rows above and 7 EPISODE rows here, each keyed from its parent show's
            // tmdbId. This slice is skipped together with the show slice when that fetch yields
            // null.
            val watchedEpisodes = watchedShows?.flatMap { show ->
                show.episodes.map { episode ->
                    ServiceMembershipEntity(
                        entityKey = ServiceMembershipEntity.formatEpisodeKey(
                            showTmdbId = show.tmdbId,
                            season = episode.season,
                            episode = episode.episode,
                        ),
                        entityType = ServiceMembershipEntity.EntityType.EPISODE.name,
                        service = ServiceMembershipEntity.Service.SIMKL.name,
                        state = ServiceMembershipEntity.MembershipState.WATCHED.name,
                        remoteUpdatedAt = episode.watchedAt,
                    )
                }
            }?.also { entities ->
                serviceMembershipDao.replaceForService(
                    ServiceMembershipEntity.Service.SIMKL,
                    ServiceMembershipEntity.MembershipState.WATCHED,
                    ServiceMembershipEntity.EntityType.EPISODE,
                    ArrayList(entities),
                )
            }

            // As with Trakt, this single fetch is split into a movie slice and an episode slice
            // below.
            val simklInProgress = simklProvider.getInProgress().sliceOrNull()
            simklInProgress?.filter { it.mediaType.isMovie() }
                ?.map { item ->
                    ServiceMembershipEntity(
                        entityKey = progressItemSyncId(item),
                        entityType = ServiceMembershipEntity.EntityType.MOVIE.name,
                        service = ServiceMembershipEntity.Service.SIMKL.name,
                        state = ServiceMembershipEntity.MembershipState.IN_PROGRESS.name,
                        remoteProgress = item.progress,
                        remoteUpdatedAt = item.updatedAt,
                    )
                }
                ?.also { entities ->
                    serviceMembershipDao.replaceForService(
                        ServiceMembershipEntity.Service.SIMKL,
                        ServiceMembershipEntity.MembershipState.IN_PROGRESS,
                        ServiceMembershipEntity.EntityType.MOVIE,
                        ArrayList(entities),
                    )
                }

            // Episode numbers are required for the key, so SIMKL show or anime items missing a
            // season or episode are left out of every slice.
            simklInProgress?.filter {
                (it.mediaType == com.talvinex.hegemonlauncher.sync.models.MediaType.TV_SHOW ||
                    it.mediaType == com.talvinex.hegemonlauncher.sync.models.MediaType.ANIME) &&
                    it.seasonNumber != null &&
                    it.episodeNumber != null
            }
                ?.map { item ->
                    ServiceMembershipEntity(
                        entityKey = ServiceMembershipEntity.formatEpisodeKey(
                            showTmdbId = item.tmdbId,
                            season = item.seasonNumber!!,
                            episode = item.episodeNumber!!,
                        ),
                        entityType = ServiceMembershipEntity.EntityType.EPISODE.name,
                        service = ServiceMembershipEntity.Service.SIMKL.name,
                        state = ServiceMembershipEntity.MembershipState.IN_PROGRESS.name,
                        remoteProgress = item.progress,
                        remoteUpdatedAt = item.updatedAt,
                    )
                }
                ?.also { entities ->
                    serviceMembershipDao.replaceForService(
                        ServiceMembershipEntity.Service.SIMKL,
                        ServiceMembershipEntity.MembershipState.IN_PROGRESS,
                        ServiceMembershipEntity.EntityType.EPISODE,
                        ArrayList(entities),
                    )
                }

            // Reached only when every SIMKL fetch and write got through without throwing.
            AppLogger.d(
                "UnifiedSyncBridge-f8",
                "Bootstrap SIMKL membership: ${watchedMovies?.size} movies, ${watchedShows?.size} shows, " +
                    "${watchedEpisodes?.size} episodes, ${simklInProgress?.size} in progress",
            )
        } catch (e: Exception) {
            // Rethrown as in the Trakt block, so cancellation is not mistaken for a failed fetch.
            if (e is CancellationException) throw e
            AppLogger.w("UnifiedSyncBridge-f8", "Bootstrap SIMKL membership skipped: ${e.message}")
        }
    }

    // Logged whether either service was ready, succeeded or failed, since both blocks catch their
    // own errors.
    AppLogger.d("UnifiedSyncBridge-f8", "Service membership bootstrap finished")
}

/**
 * The fetched list of one slice. An Error is thrown, so this slice and the later ones keep their
 * rows; NoChanges (an unchanged or empty fetch) gives null, so only this slice keeps its rows.
 */
private fun <T> SyncResult<List<T>>.sliceOrNull(): List<T>? =
    if (this is SyncResult.Error) throw exception else dataOrNull()

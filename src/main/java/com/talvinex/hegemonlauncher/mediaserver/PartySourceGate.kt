package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Decides whether this user can join a Watch Party, based on the user's media sources.
 *
 * A user is eligible when one of their sources is the same server that the party host played
 * from, AND that server has the specific media item in its library. For TV episodes the
 * season/episode pair is checked against the server before Eligible is returned.
 *
 * Definitive results are cached for [cacheTtlMs]; missing-server and unreachable results are
 * not cached.
 */
class PartySourceGate(
    private val handles: suspend () -> List<MediaServerStreamBridge.Handle>,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    companion object {
        const val DEFAULT_TIMEOUT_MS: Long = 3_000L
    }

    class Cached(val value: Eligibility, val expiresAt: Long)

    // Keyed by serverUid|remoteId|season|episode and guarded by locking the map itself. An expired
    // entry is removed only when it is next read.
    private val cache = HashMap<String, Cached>()

    private val timeoutMs: Long   = DEFAULT_TIMEOUT_MS
    private val cacheTtlMs: Long  = 60_000L

    /**
     * Check eligibility for the party's [origin] and optional episode [season]/[episode]
     * (pass null for both for movies / non-episode content).
     *
     * Returns one of [Eligibility]. The caller is responsible for surfacing the correct
     * copy for each case.
     */
    suspend fun check(origin: PostOrigin, season: Int?, episode: Int?): Eligibility {
        // season/episode are -1 for movies / non-episode content
        val key = "${origin.serverUid}|${origin.remoteId}|${season ?: -1}|${episode ?: -1}"

        // Check cache; expired entries are removed.
        synchronized(cache) {
            val hit = cache[key]
            if (hit != null) {
                if (clock() < hit.expiresAt) return hit.value
                cache.remove(key)
            }
        }

        // The lock is released before the network call. Two concurrent misses on one key may both
        // evaluate, and the later write wins.
        val result = evaluate(origin, season, episode)

        // Missing-server and unreachable outcomes are returned without caching.
        if (result != Eligibility.NoServerConfigured && result != Eligibility.ServerUnreachable) {
            synchronized(cache) {
                // Example: stored at clock 1_000_000, the entry lasts until 1_060_000. A read at
                // exactly 1_060_000 counts as expired.
                cache[key] = Cached(result, clock() + cacheTtlMs)
            }
        }
        return result
    }

    private suspend fun evaluate(origin: PostOrigin, season: Int?, episode: Int?): Eligibility {
        val handles = handles()
        // Only a source whose uid equals the host's serverUid counts. Another server holding the
        // same item does not make the user eligible.
        val handle = handles.firstOrNull { it.uid == origin.serverUid }
            ?: return Eligibility.NoServerConfigured

        // A timeout past 3 s yields null. That is reported as ServerUnreachable, so it is not
        // cached.
        val match = withTimeoutOrNull(timeoutMs) {
            when {
                // Both season and episode are needed. One of them alone falls through to the
                // remoteId check.
                season != null && episode != null -> {
                    // TV episode: confirm the exact season/episode against the server.
                    handle.source.findEpisodeIn(season, episode, origin.remoteId)
                }
                else -> {
                    // Movie (or unknown type): check by remoteId.
                    handle.source.getItem(origin.remoteId)
                }
            }
        } ?: return Eligibility.ServerUnreachable

        return when (match) {
            is Net.Err -> when (match.reason) {
                // Bad credentials become NoAccess, which is cached. Any other failure is
                // ServerUnreachable, which is not.
                FailReason.BAD_CREDENTIALS -> Eligibility.NoAccess
                else -> Eligibility.ServerUnreachable
            }
            is Net.Ok -> {
                val remote = match.value
                // An Ok carrying null means the server answered but lacks the item.
                if (remote != null) Eligibility.Eligible(handle, remote)
                else Eligibility.ItemNotInLibrary
            }
        }
    }
}

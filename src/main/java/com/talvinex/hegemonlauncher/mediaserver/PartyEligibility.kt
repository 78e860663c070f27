package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Shared watch-party eligibility check.
 *
 * Resolves the host's [PostOrigin] via the recommendation in the room feed, then checks the local
 * server library for that item. Results are cached for 60 seconds inside [PartySourceGate].
 */
object PartyEligibility {

    private const val TAG = "PartyEligibility"

    @Volatile private var gate: PartySourceGate? = null

    /**
     * The second null check inside the lock stops two racing callers from building two gates. Only
     * the application context is kept, because the gate outlives whoever calls first.
     */
    private fun getOrCreateGate(context: Context): PartySourceGate =
        gate ?: synchronized(this) {
            gate ?: run {
                val app = context.applicationContext
                val registry = MediaServerRegistry.getOrCreate(app)
                PartySourceGate(handles = registry::activeSources).also { gate = it }
            }
        }

    /**
     * Returns true if the user can join the party for [movieId] in [roomIdHex].
     * Fail-safe: returns true if any piece of state is missing or the check fails.
     */
    suspend fun canJoin(context: Context, roomIdHex: String, movieId: String): Boolean =
        withContext(AppDispatchers.IO) {
            // Any exception, such as a malformed hex room id, ends in the fail-safe true below.
            runCatching {
                val runtime = RecsGlue.runtime(context) ?: return@withContext true
                val ref = MovieRef.parse(movieId) ?: return@withContext true
                val roomId = roomIdHex.hexToBytes()

                // Find the earliest recommendation for this movie in this room.
                val rec = runtime.roomFeed(roomId)
                    .filter { it.movie == ref }
                    .minByOrNull { it.receivedAtMillis }
                    ?: return@withContext true   // no rec → no origin → fail-safe

                val origin = rec.origin ?: return@withContext true

                // Find the episode pointer from the corresponding watch party.
                val party = runtime.watchParties(roomId).firstOrNull { it.movie == ref }
                // With no matching party or no episode pointer, season and episode are both null
                // and the gate checks the item by remoteId alone.
                val ep = party?.episode

                val outcome = getOrCreateGate(context).check(
                    origin = origin,
                    season = ep?.season,
                    episode = ep?.episode,
                )
                // Only Eligible allows joining. NoAccess, ItemNotInLibrary, NoServerConfigured and
                // ServerUnreachable all return false.
                outcome is Eligibility.Eligible
            }.getOrElse {
                // fail-safe: treat errors as joinable
                true
            }
        }
}

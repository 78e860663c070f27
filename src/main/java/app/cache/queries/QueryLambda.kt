/*
 * Packs many one-argument callbacks into one class: caseId picks the branch inside invoke, and
 * thresholdMillis is the single captured value each branch uses, as a cutoff time, a row id, a
 * position, a color input or a block argument depending on the case. Most branches cast the
 * argument to V3.a_2, run one fixed SQL string with the captured value passed at index 1 (index 2
 * in case 10), and close the statement in finally. The other branches compare map entry values
 * against the captured value, issue drawing calls, copy state or resume a waiting continuation.
 * Each caseId expects its own argument type, so a caller must pair it with the matching argument,
 * or the cast throws ClassCastException.
 */
package app.cache.queries

import android.database.sqlite.SQLiteDatabase
import com.talvinex.hegemonlauncher.cache.AppDbHelper
import com.talvinex.hegemonlauncher.database.MovieDao_Impl
import com.talvinex.hegemonlauncher.database.TraktCalendarEpisodeEntity
import com.talvinex.hegemonlauncher.performance.PerformanceManager
import com.talvinex.hegemonlauncher.service.PackageChangeMonitor
import com.talvinex.hegemonlauncher.ui.optimization.MovieMetadata
import com.talvinex.hegemonlauncher.ui.skinfactory.drawBackground
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState

// Single-argument function whose body is selected by caseId; thresholdMillis is the captured value.
class QueryLambda(
    @JvmField val caseId: Int,
    @JvmField val thresholdMillis: Long
) : B9.c_2 {
    
    /**
     * The return type differs per case (Unit, Long, Int?, Boolean, a list or a copied state), so
     * callers must know which caseId they built to use the result.
     */
    override fun invoke(firstParam: Any?): Any? {
        val unit = Unit
        val captured = thresholdMillis
        return when (caseId) {
            0 -> {
                val scope = firstParam as w0.c_2
                // Unpacks the float stored in the high 32 bits of the packed value.
                val f = Float.fromBits((scope.i.d() shr 32).toInt()) / 2.0f
                val image = H6.S_2.d(scope, f)
                val filter = z0.l_2(5, captured)
                scope.a(G.n0_2(f, image, filter, 1))
            }
            1 -> {
                val host = firstParam as a1.y_2
                val key = V.O_2.c
                val handle = K.V_2.Cursor
                val anchor = V.M_2.Middle
                // Here the captured value serves as a position, not a time, despite the field
                // name.
                val position = thresholdMillis
                host.d(key, V.N_2(handle, position, anchor, true))
                unit
            }
            // Ignores the argument and returns the captured value unchanged.
            2 -> captured
            3 -> {
                val database = firstParam as SQLiteDatabase
                val companion = AppDbHelper.Companion
                // Deletes invalid app rows last scanned before the cutoff and returns the
                // deleted-row count from SQLiteDatabase.delete; the cutoff is passed as its
                // decimal string.
                database.delete("apps", "is_valid = 0 AND last_scanned < ?", arrayOf(captured.toString()))
            }
            4 -> {
                val connection = firstParam as V3.a_2
                val defaultId = MovieDao_Impl.DEFAULT_ID
                // Only unstarted, zero-progress movies older than the cutoff, not in the watchlist
                // or collection and not referenced from watch_next, match this delete.
                val c = connection.v0("\n        DELETE FROM movies\n        WHERE timestamp < ?\n          AND watch_status = 'NOT_STARTED'\n          AND progress <= 0.0\n          AND in_watchlist = 0\n          AND in_collection = 0\n          AND movie_id NOT IN (SELECT movie_id FROM watch_next)\n    ")
                try {
                    c.f(1, captured)
                    c.p0()
                    // The branch's value is whatever G6.g4_2.b returns for this connection; the
                    // statement is closed in finally whether or not this call throws.
                    G6.g4_2.b(connection)
                } finally {
                    c.close()
                }
            }
            5, 6 -> {
                // Cases 5 and 6 share this query: episodes of followed shows airing at or after
                // the cutoff, oldest first.
                val c = (firstParam as V3.a_2).v0("\n        SELECT e.* FROM trakt_calendar_episodes e\n        INNER JOIN followed_shows f ON e.show_tmdb_id = f.tmdb_id\n        WHERE f.is_following = 1 AND e.air_date_millis >= ?\n        ORDER BY e.air_date_millis ASC\n    ")
                try {
                    c.f(1, captured)
                    // Column indexes are looked up by name once before the loop, so the mapping
                    // does not depend on the column order of e.*.
                    val c1 = G6.h4_2.c(c, "id")
                    val c2 = G6.h4_2.c(c, "show_tmdb_id")
                    val c3 = G6.h4_2.c(c, "show_trakt_id")
                    val c4 = G6.h4_2.c(c, "show_title")
                    val c5 = G6.h4_2.c(c, "season")
                    val c6 = G6.h4_2.c(c, "episode")
                    val c7 = G6.h4_2.c(c, "episode_title")
                    val c8 = G6.h4_2.c(c, "overview")
                    val c9 = G6.h4_2.c(c, "air_date")
                    val c10 = G6.h4_2.c(c, "air_date_millis")
                    val c11 = G6.h4_2.c(c, "runtime")
                    val c12 = G6.h4_2.c(c, "episode_trakt_id")
                    val c13 = G6.h4_2.c(c, "episode_tmdb_id")
                    val c14 = G6.h4_2.c(c, "episode_imdb_id")
                    val c15 = G6.h4_2.c(c, "rating")
                    val c16 = G6.h4_2.c(c, "votes")
                    val c17 = G6.h4_2.c(c, "is_premiere")
                    val c18 = G6.h4_2.c(c, "is_finale")
                    val c19 = G6.h4_2.c(c, "created_at")
                    val c20 = G6.h4_2.c(c, "updated_at")
                    // No matching rows leaves this list empty rather than null.
                    val list = ArrayList<TraktCalendarEpisodeEntity>()
                    while (c.p0()) {
                        val l = c.C(c1)
                        // Nullable columns are checked with K first and mapped to null; the rest
                        // are read directly.
                        val s = if (c.K(c2)) null else c.X(c2)
                        val s1 = if (c.K(c3)) null else c.X(c3)
                        val s2 = if (c.K(c4)) null else c.X(c4)
                        val i = c.C(c5).toInt()
                        val i1 = c.C(c6).toInt()
                        val s3 = if (c.K(c7)) null else c.X(c7)
                        val s4 = if (c.K(c8)) null else c.X(c8)
                        val s5 = if (c.K(c9)) null else c.X(c9)
                        val l1 = c.C(c10)
                        val integer = if (c.K(c11)) null else c.C(c11).toInt()
                        val s6 = if (c.K(c12)) null else c.X(c12)
                        val s7 = if (c.K(c13)) null else c.X(c13)
                        val s8 = if (c.K(c14)) null else c.X(c14)
                        val d = if (c.K(c15)) null else c.c0(c15)
                        val integer2 = if (c.K(c16)) null else c.C(c16).toInt()
                        // Any nonzero stored integer counts as true for the premiere and finale
                        // flags.
                        val isPremiere = c.C(c17).toInt() != 0
                        val isFinale = c.C(c18).toInt() != 0
                        val l2 = c.C(c19)
                        val l3 = c.C(c20)
                        list.add(TraktCalendarEpisodeEntity(l, s, s1, s2, i, i1, s3, s4, s5, l1, integer, s6, s7, s8, d, integer2, isPremiere, isFinale, l2, l3))
                    }
                    list
                } finally {
                    c.close()
                }
            }
            7 -> {
                // Removes calendar episodes that aired strictly before the cutoff; an episode
                // exactly at the cutoff stays.
                val c = (firstParam as V3.a_2).v0("DELETE FROM trakt_calendar_episodes WHERE air_date_millis < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            8 -> {
                // Clears the full-sync flag on the single state row with id 1 and stores the
                // captured value as the last full sync time.
                val c = (firstParam as V3.a_2).v0("UPDATE trakt_sync_state SET full_sync_required = 0, last_full_sync_at = ? WHERE id = 1")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            9 -> {
                val connection = firstParam as V3.a_2
                val c = connection.v0("DELETE FROM trakt_last_activities WHERE inserted_at < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                    // As in case 4, the result comes from G6.g4_2.b on the same connection.
                    G6.g4_2.b(connection)
                } finally {
                    c.close()
                }
            }
            10 -> {
                val c = (firstParam as V3.a_2).v0("UPDATE trakt_sync_state SET last_activities_hash = ?, last_sync_at = ? WHERE id = 1")
                try {
                    // Only index 2 receives the captured value; index 1, the activities hash, is
                    // handled by j alone.
                    c.j(1)
                    c.f(2, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            11 -> {
                val c = (firstParam as V3.a_2).v0("DELETE FROM weather_data WHERE timestamp < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            12 -> {
                // Counts outbox rows created at or after the cutoff.
                val c = (firstParam as V3.a_2).v0("SELECT COUNT(*) FROM outbox WHERE createdAtMillis >= ?")
                try {
                    c.f(1, captured)
                    // Yields null when no row is stepped to or the count column is null; otherwise
                    // the count narrowed to Int.
                    if (c.p0() && !c.K(0)) c.C(0).toInt() else null
                } finally {
                    c.close()
                }
            }
            13 -> {
                // Same count as case 12 but over skin_outbox.
                val c = (firstParam as V3.a_2).v0("SELECT COUNT(*) FROM skin_outbox WHERE createdAtMillis >= ?")
                try {
                    c.f(1, captured)
                    if (c.p0() && !c.K(0)) c.C(0).toInt() else null
                } finally {
                    c.close()
                }
            }
            14 -> {
                // The mailbox, envelope and inbox cleanups below all delete strictly older rows,
                // leaving rows equal to the cutoff.
                val c = (firstParam as V3.a_2).v0("DELETE FROM mailbox_tombstones WHERE expiresAtMillis < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            15 -> {
                val c = (firstParam as V3.a_2).v0("DELETE FROM mailbox_envelopes WHERE expiresAtMillis < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            16 -> {
                val c = (firstParam as V3.a_2).v0("DELETE FROM inbox WHERE receivedAtMillis < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            17 -> {
                val c = (firstParam as V3.a_2).v0("DELETE FROM skin_inbox WHERE receivedAtMillis < ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            18 -> {
                // Here the captured value is a pending operation id, so at most the row with that
                // id is deleted.
                val c = (firstParam as V3.a_2).v0("DELETE FROM pending_ops WHERE id = ?")
                try {
                    c.f(1, captured)
                    c.p0()
                } finally {
                    c.close()
                }
                unit
            }
            19 -> {
                val entry = firstParam as Map.Entry<*, *>
                val companion = PerformanceManager.Companion
                (entry.value as Number).toLong() < captured
            }
            20 -> {
                val entry = firstParam as Map.Entry<*, *>
                val monitor = PackageChangeMonitor
                // True when the entry is more than 1500 older than the captured value: with
                // captured 10000, a value of 8400 gives 1600 and true, while 8500 gives exactly
                // 1500 and false.
                captured - (entry.value as Number).toLong() > 1500L
            }
            21 -> {
                val offsetScope = firstParam as p1.c_2
                p1.k_2(captured)
            }
            22 -> {
                val entry = firstParam as Map.Entry<*, *>
                // True when processedAt lies more than 600000 before the captured value: with
                // captured 1000000, processedAt 399999 gives true and 400000 gives false.
                captured - (entry.value as MovieMetadata).processedAt > 600000L
            }
            23 -> {
                val contentScope = firstParam as S0.J_2
                contentScope.a()
                val companion = z0.p_2.Companion
                // Four z0.t_2 values are derived from the captured value with factors 1.0, 0.7,
                // 0.3 and 0.0, in that order.
                val colors = arrayOf(
                    z0.t_2(z0.t_2.c(captured, 1.0f)),
                    z0.t_2(z0.t_2.c(captured, 0.7f)),
                    z0.t_2(z0.t_2.c(captured, 0.3f)),
                    z0.t_2(z0.t_2.c(captured, 0.0f))
                )
                val list = listOf(*colors)
                val drawScope = contentScope.i
                // The packed size keeps one float in the high 32 bits and one in the low 32 bits.
                B0.d_2.G(
                    contentScope,
                    z0.o_2.a(companion, list, Float.fromBits((drawScope.d() shr 32).toInt()), Float.fromBits((drawScope.d() shr 32).toInt()) * 0.1f, 8),
                    0L, 0L, 0.0f, null, 62
                )
                val colors2 = arrayOf(
                    z0.t_2(z0.t_2.c(captured, 1.0f)),
                    z0.t_2(z0.t_2.c(captured, 0.7f)),
                    z0.t_2(z0.t_2.c(captured, 0.3f)),
                    z0.t_2(z0.t_2.c(captured, 0.0f))
                )
                // The second draw uses the low half of the packed size scaled by 0.9, so a
                // low-half float of 500f passes 450f.
                B0.d_2.G(
                    contentScope,
                    z0.o_2.g(companion, listOf(*colors2), 0.0f, Float.fromBits((drawScope.d() and 0xffffffffL).toInt()) * 0.9f, 8),
                    0L, 0L, 0.0f, null, 62
                )
                unit
            }
            24 -> {
                val drawScope = firstParam as B0.d_2
                // drawBackground runs first, so the B0.d_2.k call built from the captured value is
                // issued after it.
                drawBackground(drawScope)
                B0.d_2.k(drawScope, z0.D_2.e(captured), 0L, 0L, 0.0f, null, null, 0, 126)
                unit
            }
            25 -> {
                val holder = firstParam as Sb.e_2
                (holder.a as SpotlightState).copy(timestamp = thresholdMillis)
            }
            else -> {
                val awaiter = firstParam as e0.d_2
                val block = awaiter.b
                // Nothing runs unless both the block and the continuation are present; if either
                // is null the branch just returns Unit.
                if (block != null) {
                    val cont = awaiter.a
                    if (cont != null) {
                        val result = try {
                            // Any Throwable from the block is caught and delivered through
                            // resumeWith as a failure instead of propagating out of invoke.
                            Result.success(block(captured))
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                        cont.resumeWith(result)
                    }
                }
                unit
            }
        }
    }
}

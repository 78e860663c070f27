package com.talvinex.hegemonlauncher.social

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import java.util.UUID

/**
 * Refreshes the "Friends' recommendations" home row. The row is built from titles
 * that users in the network recommend.
 *
 *  - [LIST_ID] is a SmartList of `MovieRef.toIdString()` entries.
 *  - [refresh] dedupes the received recommendations, keeps only the movies that
 *    currently resolve via [RecsGlue.movieOf], and saves the list as a MIXED SmartList.
 *  - [ensureHomeRow] inserts a friends row (once) into the user's home layout.
 */
object FriendsRecsUpdater {

    private const val TAG = "FriendsRecsUpdater"
    private const val PREFS = "hegemon_social"

    /** SmartList id backing the row. */
    const val LIST_ID = "friends_recs_new"
    private const val KEY_ROW_ADDED = "friends_row_added"

    /** Maximum number of received recommendations considered. */
    private const val MAX_ITEMS = 30

    /** Pulls recs from the engine, resolves them to titles, and stores them. */
    suspend fun refresh(context: Context) {
        val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return
        val received = runtime.receivedRecommendations()

        // Only the first 30 recommendations are considered before deduping, so fewer than 30 ids
        // may remain. Deduping first means each movie is resolved once.
        val refs = received
            .take(MAX_ITEMS)
            .map { it.movie }
            .distinct()
            .filter { RecsGlue.movieOf(context, it) != null } // keep only resolvable titles
            .map { it.toIdString() }

        if (SmartListManagerProvider.isInitialized) {
            val manager = SmartListManagerProvider.getInstance()
            // Skips rewriting an unchanged list. An empty result is still saved, which clears the
            // row.
            if (manager.getItems(LIST_ID) != refs) {
                manager.save(LIST_ID, "MIXED", refs)
            }
        }

        if (refs.isNotEmpty()) ensureHomeRow(context)
    }

    /** Inserts the friends row into the home layout once (idempotent). */
    suspend fun ensureHomeRow(context: Context) {
        val prefs = context.profilePrefs(PREFS)
        // Once the flag is set, a row removed later is never added again.
        if (prefs.getBoolean(KEY_ROW_ADDED, false)) return

        val repo = ContentRowRepository.getOrCreate(context)
        val existing = repo.contentRows.value.sortedBy { it.position }
        // An existing row with this source only needs the flag recorded.
        if (existing.any { it.sourceId == LIST_ID }) {
            prefs.edit().putBoolean(KEY_ROW_ADDED, true).apply()
            return
        }

        val newRow = ContentRow(
            id = UUID.randomUUID().toString(),
            title = context.getString(R.string.row_friends_recs),
            source = ContentSource.HEGEMON,
            sourceId = LIST_ID,
            sourceList = LIST_ID,
            displayType = CardType.POSTER,
        )

        // Insert second, then rewrite positions.
        val reordered = existing.toMutableList()
            .apply { add(minOf(1, size), newRow) }
            .mapIndexed { index, row -> row.copy(position = index) }
        // Positions are rewritten so they stay contiguous; for example, rows A,B,C become
        // A,new,B,C with positions 0 to 3. An empty layout gets the row at index 0. The flag is
        // set only after this call returns, so a thrown error leaves it unset and the next call
        // retries.
        repo.replaceAllRows(ArrayList(reordered), force = false)

        prefs.edit().putBoolean(KEY_ROW_ADDED, true).apply()
    }
}

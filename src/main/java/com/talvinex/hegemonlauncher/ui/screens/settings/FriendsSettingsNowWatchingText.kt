package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.social.RecsGlue

/**
 * Resolves what each friend is watching into display text, keyed by friend id. Season and episode are
 * shown when both are known; otherwise only the title is used. Friends whose movie cannot be resolved
 * are left out.
 */
internal suspend fun ProduceStateScope<Map<String, String>>.collectNowWatching(
    nowWatching: State<Map<String, NowWatching>>,
    context: Context,
    fmtWatchingEp: String,
    fmtWatching: String,
) {
    // The map is assigned once as a whole, so observers never see a half-built result.
    value = nowWatching.value.mapNotNull { (friendId, w) ->
        val movie = RecsGlue.movieOf(context, w.movie)
        // A friend whose movie has no resolved title is dropped rather than shown with an empty
        // title.
        val title = movie?.title ?: return@mapNotNull null
        // Both numbers must be positive; season 2 with episode 0 uses the title-only format.
        val text = if (w.season > 0 && w.episode > 0) fmtWatchingEp.format(title, w.season, w.episode)
        else fmtWatching.format(title)
        friendId to text
    }.toMap()
}

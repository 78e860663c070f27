/*
 * Pins the chosen TMDb candidate to the entry held by the Fix screen, then shows the outcome.
 * Either way, the message returns to the File screen for that same share id and entry.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.scan.ShareMatch
import com.talvinex.hegemonlauncher.fileshare.scan.TmdbCandidate

/** User-assisted fix: pins a TMDb match to a share entry. */
internal suspend fun matchShareEntry(
    registry: ShareRegistry,
    screen: ShScreen,
    candidate: TmdbCandidate,
    context: Context,
    screenState: MutableState<ShScreen>,
) {
    // The screen must be a Fix screen, or the cast throws ClassCastException.
    val fix = screen as ShScreen.Fix
    val ok = registry.setManualMatch(
        fix.id, fix.entry.path, fix.asShow,
        ShareMatch(candidate.tmdbId, candidate.title, candidate.year),
    )
    // A false result shows the needs-episode message instead of a confirmation.
    val msg = if (ok) {
        // The year is added in parentheses only when it is known: "Alien (1979)", or just "Alien".
        context.getString(R.string.shares_matched_as, "${candidate.title}${candidate.year?.let { " ($it)" } ?: ""}")
    } else {
        context.getString(R.string.shares_fix_needs_episode)
    }
    screenState.value = ShScreen.Message(msg, ShScreen.File(fix.id, fix.entry))
}

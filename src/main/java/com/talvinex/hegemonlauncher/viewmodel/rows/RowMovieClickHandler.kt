/*
 * Handles a click on a movie card. Movies whose id passes the "youtube_" test are launched
 * straight from their deep link, with a second attempt through an https URL built from that link,
 * and they never reach the row callbacks. Other movies become ContentItems titled with the row.
 * They go to onWatchNext for the two continue-watching sources when it is set, and to onDefault
 * otherwise. kind picks between two near-identical flows that differ in their logging and in where
 * the link check sits.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import K9.q_2
import K9.x_2

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Movie click handler: YouTube items are launched from their deep link,
 * other items go to the row callbacks.
 */
class RowMovieClickHandler(
    val context: Context,
    val row: ContentRow,
    val onWatchNext: ((ContentItem) -> Unit)?,
    val onDefault: (ContentItem) -> Unit,
    val kind: Int
) : Function1<Movie, Unit> {
    override fun invoke(p1: Movie) {
        when (kind) {
            0 -> {
                if (x_2.t(p1.id, "youtube_", false)) {
                    AppLogger.d("HegemonLauncherVM", "Showing options for YouTube video, blank link: ${q_2.L(p1.deepLink)}")
                    // Only a link that q_2.L rejects is launched. Otherwise nothing happens, and
                    // the return below still consumes the click.
                    if (!q_2.L(p1.deepLink)) {
                        try {
                            // URI_INTENT_SCHEME lets the link carry a full intent, including
                            // action, package and extras, in intent: syntax. A parse failure
                            // throws URISyntaxException and lands in the catch.
                            val intent = restrictToBrowsable(Intent.parseUri(p1.deepLink, Intent.URI_INTENT_SCHEME))
                            // A new-task flag is required when starting an activity from a Context
                            // that is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            AppLogger.w("HegemonLauncherVM", "Failed to launch YouTube intent directly, falling back to search: ${e.message}")
                            try {
                                val searchUri = "https://" + q_2.j0(q_2.U("intent://", p1.deepLink), "#Intent")
                                val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(searchUri))
                                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(fallbackIntent)
                            } catch (e2: Exception) {
                                AppLogger.e("HegemonLauncherVM", "Failed to launch YouTube: ${e2.message}")
                            }
                        }
                    }
                    return
                }
                // Continue-watching rows prefer onWatchNext; when it is null they fall back to
                // onDefault like any other row.
                if (row.sourceId == "in_progress" || row.sourceId == "android_channel_watch_next_hegemon") {
                    AppLogger.d("HegemonLauncherVM", "Launching playback for continue-watching item")
                    val item = p1.toContentItem(row.title)
                    if (onWatchNext != null) onWatchNext.invoke(item) else onDefault.invoke(item)
                } else {
                    AppLogger.d("HegemonLauncherVM", "Showing options for movie")
                    onDefault.invoke(p1.toContentItem(row.title))
                }
                return
            }
            else -> {
                // In this flow the blank-link check is inside the try, and a failed fallback is
                // ignored silently.
                if (x_2.t(p1.id, "youtube_", false)) {
                    try {
                        if (!q_2.L(p1.deepLink)) {
                            val intent = restrictToBrowsable(Intent.parseUri(p1.deepLink, Intent.URI_INTENT_SCHEME))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            AppLogger.d("HegemonLauncherVM", "Launched YouTube")
                        }
                    } catch (e: Exception) {
                        AppLogger.w("HegemonLauncherVM", "Failed to launch YouTube intent directly, falling back to search: ${e.message}")
                        try {
                            val searchUri = "https://" + q_2.j0(q_2.U("intent://", p1.deepLink), "#Intent")
                            val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(searchUri))
                            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(fallbackIntent)
                        } catch (e2: Exception) {
                            // The fallback launch is best effort.
                        }
                    }
                    return
                }
                if (row.sourceId == "in_progress" || row.sourceId == "android_channel_watch_next_hegemon") {
                    AppLogger.d("HegemonLauncherVM", "Launching playback for continue-watching item")
                    val item = p1.toContentItem(row.title)
                    if (onWatchNext != null) onWatchNext.invoke(item) else onDefault.invoke(item)
                } else {
                    onDefault.invoke(p1.toContentItem(row.title))
                }
                Unit
            }
        }
    }

    /**
     * Adds CATEGORY_BROWSABLE and clears any component or selector taken from the URI. The intent
     * can then only resolve to activities that declare the browsable category, not to a target
     * named in the link.
     */
    private fun restrictToBrowsable(intent: Intent): Intent {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return intent
    }
}

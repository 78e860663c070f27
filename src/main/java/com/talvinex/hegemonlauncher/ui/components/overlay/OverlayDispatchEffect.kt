/*
 * Turns a pending overlay request, held in Compose state as a (frame id, mode) pair, into a
 * displayed overlay. Calling the instance reads the pair and routes by mode to one of three
 * builders. Each builder looks up the frame's metadata in OverlayMetadataRegistry and hands
 * composable content to OverlayController. Card options and the movie card use show, and favorite
 * lists uses push. After any non-blank request, invoke queues an empty request, so the same
 * request is not dispatched twice.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope

/**
 * Effect that dispatches pending overlay requests to appropriate overlay types.
 *
 * Checks the pending request state and shows the appropriate overlay:
 * - "card_options" mode: shows full card options overlay
 * - "app_menu" mode: shows nothing
 * - "favorite_lists" mode: shows the favorite lists overlay
 * - Any other mode: shows movie card overlay
 */
internal class OverlayDispatchEffect(
    private val pending: androidx.compose.runtime.State<Pair<String?, String?>>,
    private val watchStatusViewModel: MovieWatchStatusViewModel,
    private val coroutineScope: CoroutineScope,
    private val applicationContext: Context,
    private val traktService: TraktService?,
    private val contentRowViewModel: ContentRowViewModel,
    private val watchStatusSyncDispatcher: WatchStatusSyncDispatcher,
    private val traktViewModel: TraktViewModel?,
    private val currentContext: Context
) {
    /**
     * A null or blank frame id does nothing, so the "" request queued below is ignored on the next
     * call.
     */
    operator fun invoke() {
        val (pendingFrame, pendingMode) = pending.value
        if (pendingFrame != null && !pendingFrame.isBlank()) {
            // A null or unknown mode falls to the movie card. Clearing happens for every mode,
            // including app_menu, which shows nothing.
            when (pendingMode) {
                "card_options" -> showCardOptions(pendingFrame)
                "app_menu" -> {
                    // No overlay is shown for the app menu
                }
                "favorite_lists" -> showFavoriteLists(pendingFrame)
                else -> showMovieCard(pendingFrame)
            }
            // Clear the pending request
            OverlayController.queuePendingRequest("", null)
        }
    }

    /**
     * The title falls back to the frame id and a missing poster becomes "". A TraktService is
     * built from applicationContext when none was injected.
     */
    private fun showCardOptions(pendingFrame: String) {
        val meta = OverlayMetadataRegistry.find(pendingFrame)
        val poster = meta?.posterUrl
        val title = meta?.title ?: pendingFrame
        val mid = meta?.movieId
        val act = currentContext as? MainActivity
        // matches() needs the whole id to end in _S<digits>E<digits>. For example, "tv_42_S2E5"
        // matches but "tv_42_S2" and "tv_42_S2E5x" do not. The pattern is compiled on each call.
        val isEpisode = mid != null && Pattern.compile(".*_S\\d+E\\d+").matcher(mid).matches()
        // Seasons are recognized only by the "season_" prefix.
        val isSeason = mid != null && mid.startsWith("season_")
        // Walkthrough step "home_longpress_movie": card options opened (held OK / MENU on a card).
        com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager.instance.onActionPerformed(com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughRegistry.Actions.LONG_PRESS_MOVIE)
        // The content is keyed by the frame id and runs inside the controller's composition.
        OverlayController.show(pendingFrame) {
            OverlayHostContent(
                movieId = mid,
                isEpisode = isEpisode,
                watchStatusViewModel = watchStatusViewModel,
                meta = meta,
                isSeason = isSeason,
                elementId = pendingFrame,
                context = applicationContext,
                activity = act,
                title = title,
                poster = poster ?: "",
                scope = coroutineScope,
                syncDispatcher = watchStatusSyncDispatcher,
                traktService = traktService ?: TraktService(applicationContext),
                currentContext = currentContext,
                contentRowViewModel = contentRowViewModel
            )
        }
    }

    /**
     * Unlike card options, a missing poster stays null and a null traktService is passed through.
     */
    private fun showMovieCard(pendingFrame: String) {
        val meta = OverlayMetadataRegistry.find(pendingFrame)
        val poster = meta?.posterUrl
        val title = meta?.title ?: pendingFrame
        val mid = meta?.movieId
        val act = currentContext as? MainActivity
        OverlayController.show(pendingFrame) {
            MovieCardOverlayContent(
                frameId = pendingFrame,
                movieId = mid,
                meta = meta,
                title = title,
                poster = poster,
                watchStatusViewModel = watchStatusViewModel,
                coroutineScope = coroutineScope,
                applicationContext = applicationContext,
                traktService = traktService,
                contentRowViewModel = contentRowViewModel,
                activity = act
            )
        }
    }

    /**
     * Uses the same movie/show rule as MovieCardOverlayContent. Without a non-blank id and a Trakt
     * view model, nothing is pushed, though invoke still queues its clear.
     */
    private fun showFavoriteLists(pendingFrame: String) {
        val meta = OverlayMetadataRegistry.find(pendingFrame)
        val mid = meta?.movieId
        val titleStr = meta?.title ?: ""
        val isMovieItem = meta?.isMovie ?: (mid == null || !mid.startsWith("tv_"))
        val vm = traktViewModel
        if (mid != null && !mid.isBlank() && vm != null) {
            // The fallback TraktService here uses currentContext rather than applicationContext.
            // Pushing stacks the list overlay. The toast shows "title: list", or ": list" when
            // there is no title.
            OverlayController.push(pendingFrame) {
                ListSelectionOverlay(
                    mid,
                    pendingFrame,
                    vm,
                    traktService ?: TraktService(currentContext),
                    !isMovieItem,
                    contentRowViewModel,
                    { listName: String ->
                        android.widget.Toast.makeText(currentContext, "$titleStr: $listName", android.widget.Toast.LENGTH_SHORT).show()
                    },
                    true
                )
            }
            // Called only when the overlay was pushed; invoke's queued clear follows on every
            // path.
            OverlayController.clearPendingRequest()
        }
    }
}

/*
 * Periodically reloads friend and room sections while the tab is visible and a runtime exists.
 * Each round hands the caption strings, the cache manager and the three mutable states to
 * loadSocialSections on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun SocialTabLoop(
    isTabVisible: Boolean,
    runtime: P2pRuntime?,
    context: Context,
    txtNew: String,
    txtSent: String,
    txtFromFmt: String,
    txtWatchingNow: String,
    stSeen: String,
    stSent: String,
    stPending: String,
    txtToFmt: String,
    txtSeenFmt: String,
    txtInProgressFmt: String,
    txtScheduledForFmt: String,
    txtPartySomeone: String,
    txtHostFmt: String,
    friendSectionsDelegate: MutableState<List<SocialSection>>,
    roomSectionsDelegate: MutableState<List<SocialSection>>,
    loadedDelegate: MutableState<Boolean>
) {
    // Visibility is read once per call, so a later change needs the caller to restart this
    // function. A null runtime also returns immediately.
    if (!isTabVisible) return
    val rt = runtime ?: return
    val movieCacheManager = MovieCacheManager.getInstance(context)
    // Reloads the sections every five seconds until cancelled; failures wait for the next round.
    while (true) {
        try {
            // Only the load runs on the IO dispatcher; the loop and its delay resume on the
            // caller's context.
            withContext(Dispatchers.IO) {
                loadSocialSections(rt, movieCacheManager, txtNew, txtSent, context, txtFromFmt, txtWatchingNow, stSeen, stSent, stPending, txtToFmt, txtSeenFmt, txtInProgressFmt, txtScheduledForFmt, txtPartySomeone, txtHostFmt, friendSectionsDelegate, roomSectionsDelegate, loadedDelegate)
            }
        } catch (t: Throwable) {
            t.message
        }
        // The five-second wait follows every attempt, whether it succeeded or threw, and
        // cancellation during the wait ends the loop.
        delay(5000)
    }
}

/*
 * Rebuilds the friend activity rows in one assignment to out, keeping only map entries whose key
 * matches a friend and whose movie resolves.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.SocialState
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.social.RecsGlue

/** Per-friend "now watching" rows: resolve each watched movie, show the friend's alias (else profile name). */
internal suspend fun echoFriendEntries(
    nowWatching: MutableState<Map<String, NowWatching>>,
    context: Context,
    social: MutableState<SocialState>,
    out: MutableState<List<ListEntry>>,
) {
    out.value = nowWatching.value.mapNotNull { (userKeyHex, w) ->
        val friend = social.value.friends.firstOrNull { it.userKeyHex == userKeyHex } ?: return@mapNotNull null
        val movie = RecsGlue.movieOf(context, w.movie) ?: return@mapNotNull null
        // A whitespace-only alias counts as blank, so the profile name is shown instead.
        val name = friend.alias.ifBlank { friend.profileName }
        ListEntry("$name · ${movie.title}", movie = movie)
    }
}

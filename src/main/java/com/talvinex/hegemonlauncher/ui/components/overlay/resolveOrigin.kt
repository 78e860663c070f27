/*
 * Looks up the post origin for a movie and card and stores it. `originResolved` is set afterwards,
 * so code that reads the flag finds the origin already stored, even when it is null.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerOrigins
import com.talvinex.hegemonlauncher.p2p.rec.PostOrigin

internal suspend fun resolveOrigin(
    context: Context,
    movieId: String,
    cardFocusId: String,
    origin: MutableState<PostOrigin?>,
    originResolved: MutableState<Boolean>
) {
    origin.value = MediaServerOrigins.originFor(context, movieId, cardFocusId)
    originResolved.value = true
}

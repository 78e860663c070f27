/*
 * Publishes into a produceState scope whether any server item targets exist for a movie.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context

import androidx.compose.runtime.ProduceStateScope

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTargets

private suspend fun ProduceStateScope<Boolean>.hasServerItems(
    movieId: String?,
    isEpisode: Boolean,
    isSeason: Boolean,
    context: Context,
) {
    // Episodes, seasons and a null id yield false without calling ServerItemTargets.
    if (movieId == null || isEpisode || isSeason) {
        value = false
    } else {
        val targets = ServerItemTargets.forMovieId(context, movieId)
        value = targets.isNotEmpty()
    }
}

/*
 * Chooses the cast members around the visible part of a lazy list and hands their profile image
 * URLs to a preloader. It uses the view model when one is given, and otherwise the shared
 * ImagePreloader, but only once it is initialized. Exceptions are swallowed, so a failed preload
 * never reaches the caller. The profileUrl extension turns a relative profile path into a full
 * image URL.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.foundation.lazy.LazyListState
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Preloads cast profile images with a sliding window around the visible list
 */
suspend fun preloadCastListWindow(
    listState: LazyListState?,
    preloadCount: Int,
    castMembers: List<CastMember>,
    viewModel: ContentRowViewModel?
) {
    val visibleCastMembers = if (listState != null) {
        val visibleIndices = listState.layoutInfo.visibleItemsInfo.map { it.index }
        val visibleStart = visibleIndices.firstOrNull() ?: 0
        val visibleEnd = visibleIndices.lastOrNull() ?: 0
        // With visible indices 3 to 7 and preloadCount 2, the window is 1..9. A negative start
        // simply matches nothing below 0. With no visible items the window is -2..2, which keeps
        // the first three members.
        val start = visibleStart - preloadCount
        val end = visibleEnd + preloadCount
        castMembers.filterIndexed { index, _ -> index in start..end }
    } else {
        // Without list state, the window is sized as if centred on index 0: preloadCount 2 gives
        // the first 5 members.
        castMembers.take(preloadCount * 2 + 1)
    }

    try {
        if (viewModel != null) {
            // mapNotNull drops members without a usable profile path, so the view model gets only
            // complete URLs.
            viewModel.preloadImageUrls(visibleCastMembers.mapNotNull { it.profileUrl }
            )
        } else if (ImagePreloader.isInitialized()) {
            visibleCastMembers.forEach { cast ->
                val profileUrl = cast.profileUrl
                if (profileUrl != null && profileUrl.isNotBlank()) {
                    ImagePreloader.requireInstance()
                        .preloadImage(profileUrl, PreloadPriority.MEDIUM)
                }
            }
        }
    } catch (e: Exception) {
        // Preloading is best-effort; failures are ignored
    }
}

/** The cast member's TMDB headshot (w185), or null without a profile path. */
internal val CastMember.profileUrl: String?
    get() = profilePath?.takeIf { it.isNotBlank() }?.let { if (it.startsWith("http")) it else "https://image.tmdb.org/t/p/w185$it" }

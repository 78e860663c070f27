/*
 * Handles the choice of one stream from a list for the selected title and switches the activity
 * into playback. It records the stream's preferred source for binge playback, keyed by the
 * selection's media id and whether it is a movie. It then stores the full list and the chosen URL,
 * publishes the stream's details as the selected-stream state, and tells the walkthrough the
 * player screen is showing. The last step sets the overlay to PLAYING.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.data.addon.StreamSourceMatcher
import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughScreen

class StreamSelectionHandler(
    private val activity: MainActivity,
    private val selection: MainActivity.StreamSelectionData,
) : (Any?, Any?) -> Any? {
    override fun invoke(stream: Any?, streams: Any?): Any? {
        // The bare cast smart-casts stream to StreamItem for the rest of the method and throws if
        // any other type arrives.
        stream as StreamItem
        val source = StreamSourceMatcher.toPreferredSource(stream)
        activity.setBingeSource(
            mediaId = selection.tmdbId,
            isMovie = selection.isMovie,
            source = source,
        )
        // Only the List type is checked at runtime here. The element types are not checked.
        activity.availableStreams = streams as List<StreamItem>
        activity.currentStreamUrl = stream.url
        val sanitizedUrl = UrlRedactor.redactQuery(stream.url)
        activity.selectedStreamUrl.value = stream.url
        activity.selectedStreamState.value =
            MainActivity.SelectedStreamState(
                url = stream.url,
                addonId = stream.addonId,
                addonName = stream.addonName,
                isCached = stream.isCached,
                title = stream.title,
            )
        WalkthroughManager.instance.onScreenChanged(WalkthroughScreen.PLAYER)
        // The overlay state changes last, after the stream URL and the selected-stream state are
        // already in place.
        activity.streamOverlayState.value = MainActivity.StreamOverlayState.PLAYING
        return Unit
    }
}

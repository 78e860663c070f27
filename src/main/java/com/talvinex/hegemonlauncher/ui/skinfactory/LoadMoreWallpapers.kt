/*
 * Fetches one more batch of wallpapers into the shared image or clip list: Pixabay videos when
 * live mode uses that source, DeviantArt browse results otherwise. The MutableState arguments
 * carry paging state between calls. Tag index, tier, offset and hasMore are advanced here, so the
 * next call resumes where this one stopped. The loading flag brackets the work, and focusNewFrom
 * is set to the first new index when a list that already had items grew.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaWallpaper
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtWallpaperSync
import com.talvinex.hegemonlauncher.wallpaper.pixabay.PixabayGraph

private suspend fun loadMoreWallpapers(images: MutableList<DaWallpaper>, clips: MutableList<DaLive>, app: Context, loading: MutableState<Boolean>, loadError: MutableState<Boolean>, daKind: MutableState<DaKind>, liveSource: MutableState<LiveSource>, hasMore: MutableState<Boolean>, tagIndex: MutableState<Int>, pixabayTier: MutableState<Int>, offset: MutableState<Int>, focusNewFrom: MutableState<Int?>, category: MutableState<String?>) {
    loading.value = true
    loadError.value = false
    // Both values are read before anything is added, so focus can later point at the first new
    // item; with 10 static images, sizeBefore is 11.
    val wasEmpty = if (daKind.value == DaKind.STATIC) images.isEmpty() else clips.isEmpty()
    val sizeBefore = if (daKind.value == DaKind.STATIC) images.size + 1 else clips.size
    var added = 0
    if (liveSource.value == LiveSource.PIXABAY && daKind.value == DaKind.LIVE) {
        val api = PixabayGraph.getApi(app)
        var pages = 0
        // Each call stops after 12 new clips, after 12 pages, or once 96 clips are held, whichever
        // comes first.
        while (added < 12 && hasMore.value && pages < 12 && clips.size < 96) {
            pages++
            val cat = PixabayGraph.categories.getOrNull(tagIndex.value)
            if (cat != null) {
                // The requested page is offset plus one, so offset 0 asks for page 1.
                val next = offset.value + 1
                val tier = PixabayGraph.tiers[pixabayTier.value]
                val result = api.videos(cat, next, tier, 50)
                // A failed request sets the error flag and ends the batch without touching offset,
                // so the next call repeats the same page.
                if (result == null) {
                    loadError.value = true
                    break
                }
                val fresh = ArrayList<DaLive>()
                // Clips already in the list are skipped by id, and the rest are appended tallest
                // first.
                for (clip in result.clips) if (clips.none { it.id == clip.id }) fresh.add(clip)
                val ordered = fresh.sortedWith(DaLiveDescendingComparator())
                for (clip in ordered) { clips.add(clip); added++ }
                // An exhausted category moves to the next one at offset 0; once the index passes
                // the last category, the tier step below runs.
                if (result.hasMore) offset.value = offset.value + 1 else { tagIndex.value = tagIndex.value + 1; offset.value = 0 }
            } else {
                // Categories of this tier are used up: move on to the next tier, if any.
                if (pixabayTier.value + 1 < PixabayGraph.tiers.size) { pixabayTier.value = pixabayTier.value + 1; tagIndex.value = 0; offset.value = 0 }
                else hasMore.value = false
            }
        }
    } else {
        val api = DeviantArtGraph.api
        val pageSize = if (daKind.value == DaKind.LIVE) 50 else 24
        // Live mode requests 50 items per page and allows 8 pages, static mode 24 and 4; both stop
        // at 96 items across the two lists.
        val inner = if (daKind.value == DaKind.LIVE) 8 else 4
        var pages = 0
        while (added < 12 && hasMore.value && pages < inner && images.size + clips.size < 96) {
            pages++
            val topic = category.value
            val tag = if (daKind.value == DaKind.LIVE) DeviantArtWallpaperSync.liveTags.getOrNull(tagIndex.value) else DeviantArtWallpaperSync.tags.getOrNull(tagIndex.value)
            // With neither a category nor a remaining tag, there is nothing left to browse.
            if (topic == null && tag == null) { hasMore.value = false; break }
            // A set category takes priority over tags and always asks for 24 items.
            val result2 = if (topic != null) api.browseTopic(topic, offset.value, 24) else api.browseTag(tag!!, offset.value, pageSize)
            if (result2 == null) {
                loadError.value = true
                break
            }
            if (daKind.value == DaKind.STATIC) {
                val fresh = ArrayList<DaWallpaper>()
                for (image in result2.items) if (images.none { it.id == image.id }) fresh.add(image)
                for (image in fresh) { images.add(image); added++ }
            } else {
                val fresh = ArrayList<DaLive>()
                for (clip in result2.live) if (clips.none { it.id == clip.id }) fresh.add(clip)
                for (clip in fresh) { clips.add(clip); added++ }
            }
            // Server offset wins, else advance by the requested count; an exhausted topic ends loading, an
            // exhausted tag moves to the next.
            if (result2.hasMore) offset.value = result2.nextOffset ?: (offset.value + if (topic != null) 24 else pageSize) else { if (topic != null) hasMore.value = false else { tagIndex.value = tagIndex.value + 1; offset.value = 0 } }
        }
    }
    loading.value = false
    if (!wasEmpty) {
        val sizeAfter = if (daKind.value == DaKind.STATIC) images.size + 1 else clips.size
        // With 10 static images and 5 added, sizeBefore is 11 and sizeAfter 16, so focus moves to
        // 11; if nothing was added, focus is left unchanged.
        if (sizeAfter > sizeBefore) focusNewFrom.value = sizeBefore
    }
}

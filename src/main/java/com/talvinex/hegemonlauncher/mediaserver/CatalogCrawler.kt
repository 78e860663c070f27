package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity
import kotlinx.coroutines.delay

/** Crawls one library into the local catalog, page by page, checkpointing progress between pages. */
class CatalogCrawler(
    private val store: CatalogStore,
    private val clock: () -> Long = System::currentTimeMillis,
    /** Page size requested from the source. */
    private val pageSize: Int = PAGE_SIZE,
    /** Pause between successive pages of one crawl call. */
    private val pauseMs: Long = PAUSE_MS,
    /** A pass whose last full pass is at least this old becomes a full pass. */
    private val fullEveryMs: Long = FULL_EVERY_MS,
    /** Re-entrancy guard: a new run within this of the last touch is skipped. */
    private val minGapMs: Long = MIN_GAP_MS,
    private val pause: suspend (Long) -> Unit = { ms -> if (ms > 0) delay(ms) },
) {
    sealed interface Outcome {
        data class Done(val count: Int) : Outcome
        data class Interrupted(val count: Int) : Outcome
        object Skipped : Outcome
    }

    suspend fun crawlLibrary(
        serverId: String,
        source: MediaServerSource,
        library: RemoteLibrary,
    ): Outcome {
        val now = clock()
        val existing = store.findCrawlEntry(serverId, library.id)
        val resumed = existing?.inProgress == true

        var s: MediaServerCrawlEntity = when {
            // Continue an interrupted traversal; this is never skipped.
            resumed -> existing!!
            // Re-entrancy guard: a run started too soon after the last one is skipped.
            existing != null && now - existing.lastRunAt < minGapMs -> return Outcome.Skipped
            else -> {
                val fresh = existing?.lastFullAt ?: 0L
                // Full pass when the last one is too old, or when none was ever done.
                val needFull = existing == null || fresh <= 0L || now - fresh >= fullEveryMs
                MediaServerCrawlEntity(
                    serverId, library.id,
                    nextStart = 0,
                    passStartedAt = now,
                    isFull = needFull,
                    lastFullAt = fresh,
                    lastRunAt = now,
                    inProgress = true,
                )
            }
        }

        var i = s.nextStart
        var cataloged = 0
        while (true) {
            // Any result other than Net.Ok counts as a failed page and interrupts the crawl.
            val page = (source.catalogPage(library, i, pageSize) as? Net.Ok<CatalogPage>)?.value
            if (page == null) {
                // Saves the offset of the failed page, so a resumed run fetches it again.
                // inProgress stays true, so the next call resumes without the minimum-gap check.
                store.upsertCrawl(s.copy(nextStart = i, lastRunAt = clock()))
                return Outcome.Interrupted(cataloged)
            }
            // Empty page: the traversal ran past the end.
            if (page.fetched == 0) break

            val tag = library.id
            val tcs = page.items.map { c ->
                MediaServerItemEntity(
                    serverUid = serverId,
                    remoteId = c.item.remoteId,
                    kind = c.item.kind.name,
                    tmdbId = c.item.tmdbId,
                    imdbId = c.item.imdbId,
                    title = c.item.title,
                    updatedAt = clock(),
                    year = c.item.year,
                    addedAt = c.addedAt,
                    rating = c.rating,
                    is4k = c.is4k,
                    poster = UrlRedactor.stripAuthParams(c.item.art?.poster),
                    backdrop = UrlRedactor.stripAuthParams(c.item.art?.backdrop),
                    logo = UrlRedactor.stripAuthParams(c.item.art?.logo),
                    libraryId = tag,
                    crawledAt = s.passStartedAt,
                    tech = c.tech?.toJson(),
                )
            }

            // On an incremental pass, fetch which of this page's items the catalog already has.
            val known = if (!s.isFull && tcs.isNotEmpty()) {
                // The returned set is read as the ids already in the catalog.
                store.replaceEntries(serverId, tcs.map { it.remoteId })
            } else {
                emptySet()
            }

            // This must come after the lookup above. Upserting first would make every item look
            // known and end an incremental pass after its first page.
            if (tcs.isNotEmpty()) store.upsertItems(tcs)

            // Evaluated against the page's start offset, before i advances.
            val hasMore = page.hasMoreAfter(i)
            i += page.fetched
            s = s.copy(nextStart = i, lastRunAt = clock())
            // Counts only this call's items, not pages cataloged before an interruption.
            cataloged += tcs.size

            // An incremental pass stops once a page holds only already-known items.
            val caughtUp = !s.isFull && tcs.isNotEmpty() && tcs.all { it.remoteId in known }
            if (!hasMore || caughtUp) break
            // No checkpoint is written on break, because the final upsert below covers it.
            store.upsertCrawl(s)                    // checkpoint before each continuation
            pause(pauseMs)                          // pause between successive pages
        }

        // Record a completed full pass before closing the crawl entry.
        if (s.isFull && cataloged > 0) {
            store.saveCrawlEntry(s.passStartedAt, serverId, library.id)
        }
        // Clearing inProgress and nextStart makes the next call start a new pass, subject to the
        // minimum-gap check.
        store.upsertCrawl(
            s.copy(
                inProgress = false,
                nextStart = 0,
                lastFullAt = if (s.isFull && cataloged > 0) s.passStartedAt else s.lastFullAt,
                lastRunAt = clock(),
            ),
        )
        return Outcome.Done(cataloged)
    }

    companion object {
        const val PAGE_SIZE = 200
        const val PAUSE_MS = 1_500L
        /**
         * 7 × 24 × 3,600,000 = 604,800,000 ms.
         */
        const val FULL_EVERY_MS = 7 * 24 * 3_600_000L   // weekly full pass
        /**
         * 30 × 60,000 = 1,800,000 ms.
         */
        const val MIN_GAP_MS = 30 * 60_000L
    }
}

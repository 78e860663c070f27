package com.talvinex.hegemonlauncher.screensaver.job

import com.google.gson.Gson
import com.talvinex.hegemonlauncher.screensaver.logMessage
import com.talvinex.hegemonlauncher.screensaver.source.ImageSource
import com.talvinex.hegemonlauncher.screensaver.source.RemoteImage
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import com.talvinex.hegemonlauncher.screensaver.store.ImageIndex
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import kotlinx.coroutines.delay
import java.io.IOException
import java.security.MessageDigest
import kotlin.random.Random

/**
 * One run of the screensaver background sync: gather candidates from the
 * applicable image sources, download what is missing (at [downloadSpacingMs]) and
 * evict the rest — trimming per-theme surplus back to [targetPerTheme] and the
 * whole cache back to [maxTotalBytes].
 * All IO collaborators are injected.
 */
class ScreensaverSyncer(
    private val sources: List<ImageSource>,
    private val index: ImageIndex,
    private val files: ImageFiles,
    private val downloader: ImageDownloader,
    private val resizer: ImageResizer,
    private val random: Random = Random.Default,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val targetPerTheme: Int = TARGET_PER_THEME,
    /** Per-theme image-count target overrides (theme → cached image count). */
    private val targetOverrides: Map<ScreensaverTheme, Int> = emptyMap(),
    /** Minimum number of new images downloaded per theme and run. */
    private val rotatePerRun: Int = ROTATE_PER_RUN,
    private val maxTotalBytes: Long = MAX_TOTAL_BYTES,
    private val downloadSpacingMs: Long = DOWNLOAD_SPACING_MS,
) {
    /** Oldest first. */
    private val evictionOrder: Comparator<ScreensaverImageEntity> =
        compareBy<ScreensaverImageEntity> { it.downloadedAt }.thenBy { it.theme }.thenBy { it.id }

    sealed interface Outcome {
        data class Done(val added: Int, val removed: Int) : Outcome
        /** Some downloads or source lookups failed temporarily — better retry soon than wait a whole interval. */
        data class Retry(val added: Int, val removed: Int) : Outcome
    }

    suspend fun run(selected: Set<ScreensaverTheme>): Outcome {
        var added = 0
        // Runs first, so the known sets and the quota below ignore entries whose files have
        // vanished.
        var removed = purgeMissingFiles()
        var retry = false
        // Themes are processed in enum declaration order, not in the set's iteration order.
        ScreensaverTheme.values().filter { it in selected }.forEach { theme ->
            val themeSources = sources.filter { it.isApplicable(theme) }
            if (themeSources.isEmpty()) return@forEach
            val imageSourceById = HashMap<String, ImageSource>()
            val images = buildList {
                var any = false
                themeSources.forEach { src ->
                    val got = src.loadImages(theme)
                    if (got == null) {
                        retry = true // source unavailable right now
                        // Skips only this source. The other sources of the theme are still asked.
                        return@forEach
                    }
                    any = true
                    got.forEach { img ->
                        add(img)
                        imageSourceById[img.id] = src
                    }
                }
                // This return leaves the theme's forEach, not the source loop, so a theme whose
                // sources all failed is neither downloaded to nor trimmed this run.
                if (!any) return@forEach
            }
            // APP entries without meta are dropped so that they get picked again.
            if (theme == ScreensaverTheme.APP) removed += purgeWithoutMeta()

            val target = targetOverrides[theme] ?: targetPerTheme
            // This is read after purgeWithoutMeta, so APP entries dropped there count as missing
            // and can be fetched again.
            val known = index.getAll().filter { it.theme == theme.id }.mapTo(HashSet()) { it.id }
            val missing = images.distinctBy { it.id }
                .filter { it.id !in known }
                .shuffled(random)
            // At least rotatePerRun new images are fetched even when the theme is full. Surplus
            // over target is then evicted oldest-first by trimTheme, which rotates the cache. With
            // target 40: 38 known gives a cap of 6, and 10 known gives 30.
            val perRunCap = maxOf(target - known.size, rotatePerRun)
            var downloadedThisRun = 0
            // The source may resolve the image right before its download; if it
            // cannot, the image is downloaded as listed.
            for (img in missing) {
                // Only ADDED results count toward the cap. Skipped or failed candidates let the
                // loop try further ones.
                if (downloadedThisRun >= perRunCap) break
                // distinctBy keeps the first listing of an id, but this map holds the last source
                // that listed it. A duplicate id is therefore fetched through that later source.
                val source = imageSourceById[img.id]
                val prepared = if (source == null) {
                    img
                } else {
                    try {
                        source.fetchImage(img) ?: img
                    } catch (e: IOException) {
                        img
                    }
                }
                when (downloadOne(prepared)) {
                    Result.ADDED -> { downloadedThisRun++; added++ }
                    Result.TEMPORARY -> retry = true
                    Result.SKIPPED -> Unit
                }
                // The pause follows every attempt, including failed and skipped ones.
                delay(downloadSpacingMs)
            }
            removed += trimTheme(theme)
        }
        removed += trimToQuota(selected)
        // Retry carries the same counts as Done.
        return if (retry) Outcome.Retry(added, removed) else Outcome.Done(added, removed)
    }

    /** Trims a theme's surplus over its target, in eviction order. */
    private suspend fun trimTheme(theme: ScreensaverTheme): Int {
        val themeImages = index.getAll().filter { it.theme == theme.id }
        val list = themeImages
        val surplus = list.size - (targetOverrides[theme] ?: targetPerTheme)
        if (surplus <= 0) return 0
        return deleteImages(list.sortedWith(evictionOrder).take(surplus))
    }

    // ADDED counts toward the per-run cap. TEMPORARY makes the run report Retry. SKIPPED does
    // neither.
    enum class Result { ADDED, SKIPPED, TEMPORARY }

    private suspend fun downloadOne(image: RemoteImage): Result {
        val theme = image.theme.id
        val digest = MessageDigest.getInstance("SHA-1").digest(image.id.toByteArray(Charsets.UTF_8))
        // The name depends only on the id, so the same image always maps to the same file. Twenty
        // SHA-1 bytes give 40 hex characters.
        val name = theme + "/" + digest.joinToString("") { "%02x".format(it) } + ".jpg"
        val partial = files.partFileFor(name)
        partial.parentFile?.mkdirs()
        val byteBudget = image.maxBytes
        // Only IOException is mapped to a temporary failure. Other exceptions leave run().
        val result = try {
            downloader.download(image.url, partial, byteBudget)
        } catch (_: IOException) {
            DownloadResult.Temporary
        }
        if (result !is DownloadResult.Ok) logMessage("download ${image.id}: $result (${image.url})")
        when (result) {
            DownloadResult.Temporary -> {
                partial.delete()
                return Result.TEMPORARY
            }
            DownloadResult.Permanent -> {
                partial.delete()
                return Result.SKIPPED
            }
            is DownloadResult.Ok -> Unit
        }
        // A successful but empty download is retried later rather than kept.
        if (result.bytes <= 0L) {
            partial.delete()
            return Result.TEMPORARY
        }

        // An undecodable file does not become an index entry.
        var (width, height) = image.width to image.height
        if (image.postProcess) {
            val dims = try {
                // A decoder RuntimeException is treated like undecodable data.
                resizer.readDimensions(partial)
            } catch (_: RuntimeException) {
                null
            }
            if (dims == null) {
                partial.delete()
                return Result.SKIPPED // permanently undecodable → not TEMPORARY (do not loop)
            }
            width = dims.width
            height = dims.height
        }

        val target = files.fileFor(name)
        // The old file is removed first so the rename does not depend on the platform replacing an
        // existing destination.
        if (target.exists()) target.delete()
        if (!partial.renameTo(target)) {
            partial.delete()
            return Result.TEMPORARY
        }

        var meta = image.meta
        // Best-effort logo for the overlay: on failure the logo file is dropped and
        // meta stays as it is; the photo itself is still added.
        val logoUrl = image.logoUrl
        // hasLogo lives in meta, so without meta there is nowhere to record a logo and none is
        // fetched.
        if (logoUrl != null && meta != null) {
            val logoName = "${name.removeSuffix(".jpg")}.logo.png"
            val logoPartial = files.partFileFor(logoName)
            val logoOk = try {
                val logoResult = downloader.download(logoUrl, logoPartial, LOGO_MAX_BYTES)
                val logoTarget = files.fileFor(logoName)
                if (logoTarget.exists()) logoTarget.delete()
                logoResult is DownloadResult.Ok && logoResult.bytes > 0L && logoPartial.renameTo(logoTarget)
            } catch (_: IOException) {
                false
            }
            if (logoOk) {
                meta = meta.copy(hasLogo = true)
            } else {
                logoPartial.delete()
            }
        }

        index.insert(
            ScreensaverImageEntity(
                id = image.id,
                theme = theme,
                file = name,
                bytes = target.length(),
                width = width,
                height = height,
                author = image.author,
                license = image.license,
                licenseUrl = image.licenseUrl,
                sourceName = image.sourceName,
                pageUrl = image.pageUrl,
                downloadedAt = clock(),
                title = image.title,
                meta = meta?.let { Gson().toJson(it) },
            ),
        )
        return Result.ADDED
    }

    /** If the whole cache exceeds the budget: evicts images of the selected themes
     * first, each group in eviction order, until the total fits again. */
    private suspend fun trimToQuota(selected: Set<ScreensaverTheme>): Int {
        val all = index.getAll()
        var total = all.sumOf { it.bytes }
        if (total <= maxTotalBytes) return 0
        val victims = selected.mapTo(HashSet()) { it.id }
        // false sorts before true, so images of the selected themes are evicted first, each group
        // oldest first. Other themes are touched only if that is not enough.
        val eligible = all.sortedWith(compareBy<ScreensaverImageEntity> { it.theme !in victims }.then(evictionOrder))
        val toDelete = mutableListOf<ScreensaverImageEntity>()
        for (image in eligible) {
            // Stops as soon as the running total fits. At a 250 MiB budget with 260 MiB cached,
            // only the first few images needed to free 10 MiB are deleted.
            if (total <= maxTotalBytes) break
            toDelete += image
            total -= image.bytes
        }
        return deleteImages(toDelete)
    }

    /** Drops index entries whose image file is no longer on disk. */
    private suspend fun purgeMissingFiles(): Int {
        val toDelete = index.getAll().filterNot { files.isCached(it.file) }
        if (toDelete.isNotEmpty()) index.deleteByIds(toDelete.map(ScreensaverImageEntity::id))
        return toDelete.size
    }

    /** Deletes APP entries that have no meta. */
    private suspend fun purgeWithoutMeta(): Int {
        val toDelete = index.getAll().filter {
            it.theme == ScreensaverTheme.APP.id && it.meta == null
        }
        if (toDelete.isEmpty()) return 0
        return deleteImages(toDelete)
    }

    /** Deletes the images' files (with logo and depth files) and their index entries. */
    private suspend fun deleteImages(images: List<ScreensaverImageEntity>): Int {
        // Partial files are removed too, so leftovers of aborted downloads under an evicted name
        // do not linger.
        images.forEach { image ->
            files.fileFor(image.file).delete()
            files.partFileFor(image.file).delete()
            files.fileFor("${image.file.removeSuffix(".jpg")}.logo.png").delete()
            files.partFileFor("${image.file.removeSuffix(".jpg")}.logo.png").delete()
            files.fileFor("${image.file.removeSuffix(".jpg")}.depth").delete()
            files.partFileFor("${image.file.removeSuffix(".jpg")}.depth").delete()
        }
        index.deleteByIds(images.map(ScreensaverImageEntity::id))
        return images.size
    }

    companion object {
        private const val TARGET_PER_THEME = 40

        /** Minimum number of new images downloaded per theme and run. */
        private const val ROTATE_PER_RUN = 6

        /** Total cache budget in bytes. */
        private const val MAX_TOTAL_BYTES = 250L * 1024 * 1024

        /** Pause between two downloads. */
        private const val DOWNLOAD_SPACING_MS = 400L

        /** Size cap for a logo download. */
        const val LOGO_MAX_BYTES = 2L * 1024 * 1024
    }
}

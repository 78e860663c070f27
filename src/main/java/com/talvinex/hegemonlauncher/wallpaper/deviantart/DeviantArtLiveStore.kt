package com.talvinex.hegemonlauncher.wallpaper.deviantart

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Единичный кеш MP4 DeviantArt. `current.json` появляется только после
 * успешного rename `current.mp4.part` в `current.mp4`.
 */
class DeviantArtLiveStore(private val dir: File) {
    private val gson = Gson()

    /** Сохранить уже скачанный `.part` как текущий live и записать metadata. */
    internal fun commitDownload(live: DaLive, part: File): Boolean {
        // The old video and its preview are removed first, so renameTo has a free target and a
        // leftover preview cannot pass as fresh for the new clip.
        getVideoFile().delete()
        File(dir, "preview.jpg").delete()
        if (!part.renameTo(getVideoFile())) {
            part.delete()
            // With no video in place, the metadata is dropped as well.
            File(dir, "current.json").delete()
            return false
        }
        // Metadata is written only after the rename succeeds, which keeps the rule that
        // current.json follows current.mp4.
        File(dir, "current.json").writeText(
            gson.toJson(
                DaLiveStored(
                    id = live.id,
                    title = live.title,
                    author = live.author,
                    pageUrl = live.pageUrl,
                    source = live.source,
                ),
            ),
        )
        return true
    }

    /** Текущий live и его metadata; null, если видео или metadata нет. */
    @Synchronized
    /** Same as [loadCurrent]. */
    fun load(): Pair<File, DaLiveStored>? = loadCurrent()

    fun loadCurrent(): Pair<File, DaLiveStored>? {
        // An empty video counts as absent, and so does metadata that is missing or fails to parse.
        if (!getVideoFile().isFile || getVideoFile().length() == 0L) return null
        val stored = runCatching {
            gson.fromJson(File(dir, "current.json").readText(), DaLiveStored::class.java)
        }.getOrNull() ?: return null
        return getVideoFile() to stored
    }

    /** Файл текущего скачанного live (может не существовать). */
    fun getVideoFile(): File = File(dir, "current.mp4")

    /** Временный файл для скачивания нового live; создаёт каталог. */
    fun getPartFile(): File = File(dir, "current.mp4.part").also { dir.mkdirs() }

    /**
     * Preview-кадр около 1 с (или первый кадр), уменьшенный до ширины 640 px;
     * кешируется в `preview.jpg`, пока не устарел относительно видео.
     */
    @Synchronized
    fun getPreviewFile(): File? {
        if (!getVideoFile().isFile || getVideoFile().length() == 0L) return null
        val output = File(dir, "preview.jpg")
        // The cached preview is reused while it is at least as new as the video. A newer video
        // forces a new preview.
        if (output.isFile && output.lastModified() >= getVideoFile().lastModified()) return output
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(getVideoFile().path)
            // Takes the sync frame nearest to 1 s. Frame 0 is the fallback when that returns
            // nothing.
            val source = retriever.getFrameAtTime(1_000_000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: retriever.getFrameAtTime(0L) ?: return null
            val bitmap = if (source.width > 640) {
                // Keeps the aspect ratio, so 1920×1080 becomes 640×360. The floor of 1 stops an
                // extremely wide frame from rounding its height to 0.
                val height = (source.height * 640f / source.width).toInt().coerceAtLeast(1)
                Bitmap.createScaledBitmap(source, 640, height, true)
            } else source
            output.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            output
        } catch (e: Exception) { null } finally {
            // A failure in release must not replace the result already returned.
            runCatching { retriever.release() }
        }
    }

    /** Атомарно подменить текущий live, если скачан `current.mp4.part`. */
    @Synchronized
    fun finishDownload(item: DaLive): Boolean {
        val part = File(dir, "current.mp4.part")

        return try {
            // Only IOException is caught here, and the .part is deleted so no partial file stays
            // behind.
            commitDownload(item, part)
        } catch (e: IOException) {
            part.delete()
            false
        }
    }
}

package com.talvinex.hegemonlauncher.wallpaper.deviantart

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.security.MessageDigest

/**
 * Файловая библиотека скачанных обоев DeviantArt с манифестом `manifest.json`.
 * Повторное добавление записи с тем же id заменяет прежнюю (LRU).
 */
class DeviantArtWallpaperStore(private val dir: File) {
    /** Лимиты: не больше 60 обоев и 200 МБ. */
    private val maxFiles = 60
    private val maxBytes = 200L * 1024 * 1024

    private val gson = Gson()
    private val type = object : TypeToken<List<DaStored>>() {}.type

    /** Добавить запись; LRU-вытеснение по лимиту. */
    @Synchronized
    fun addEntry(entry: DaStored) {
        // The new entry replaces any entry with the same id. Everything is then ordered newest
        // first, so eviction reaches the oldest entries.
        val all = (listEntries().filter { it.id != entry.id } + entry)
            .sortedByDescending { it.downloadedAt }
        val kept = mutableListOf<DaStored>()
        var bytes = 0L
        // The loop does not stop at the first entry that fails to fit. A large entry is evicted,
        // yet a smaller, older one after it is still kept if it fits.
        for (e in all) {
            val fitsCount = kept.size < maxFiles
            val fitsSize = bytes + e.bytes <= maxBytes
            if (fitsCount && fitsSize) {
                kept.add(e)
                bytes += e.bytes
            } else {
                // Only the data file is deleted here. The entry drops out because it is left off
                // the manifest written below.
                getEntryFile(e).delete()
            }
        }
        dir.mkdirs()
        File(dir, "manifest.json").writeText(gson.toJson(kept))
    }

    /** Список записей, новейшие — первыми; записи без файла отфильтровываются. */
    @Synchronized
    fun listEntries(): List<DaStored> {
        // A missing or unreadable manifest reads as an empty library.
        val parsed = runCatching { gson.fromJson<List<DaStored>>(File(dir, "manifest.json").readText(), type) }
            .getOrNull().orEmpty()
        return parsed.filter {
            val file = getEntryFile(it)
            file.isFile && file.length() > 0
        }
    }

    /** Файл конкретной записи. */
    fun getEntryFile(entry: DaStored): File = File(dir, entry.file)

    /** Файл миниатюры: hex SHA-1 от id с расширением `.jpg`; создаёт каталог. */
    fun getThumbnailFile(id: String): File {
        dir.mkdirs()
        // Hashing turns any id into a fixed 40-character hex name, so the content of the id never
        // shapes the path.
        val digest = MessageDigest.getInstance("SHA-1")
            .digest(id.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(dir, "$digest.jpg")
    }
}

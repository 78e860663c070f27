package com.talvinex.hegemonlauncher.iconstyle

import java.io.File
import java.io.IOException

/**
 * Disk store for user icon styles: one JSON description per file in [dir].
 *
 *  - id syntax is restricted to `[a-z0-9][a-z0-9_-]{0,31}`, so files always sit directly in [dir] —
 *    a hostile id like "../x" can never traverse out of the folder;
 *  - styles are validated before being written through [saveStyle];
 *  - built-ins can't be overwritten or deleted.
 */
class IconStyleStore(private val dir: File) {

    sealed class SaveResult {
        class Saved(val id: String) : SaveResult()
        class Rejected(val reason: String) : SaveResult()
    }

    /** The parsed style for [id], or null for unknown ids / unparsable JSON. */
    fun loadStyle(id: String): IconStyle? {
        val json = readStyleJson(id) ?: return null
        val parsed = IconStyleJson.parseStyle(json)
        return (parsed as? IconStyleJson.Parsed.Ok)?.style
    }

    /**
     * The authorable JSON for [id]: built-ins return their description verbatim, user styles
     * their file text, everything else null.
     */
    fun readStyleJson(id: String): String? {
        if (!isValidId(id)) return null
        // A built-in wins over a file of the same name in dir. saveStyle refuses such ids anyway.
        BuiltInIconStyles.styleJson(id)?.let { return it }
        val file = File(dir, "$id.json")
        // Files over 64 KiB are treated as absent instead of being read into memory.
        return if (!file.isFile || file.length() > 65536L) null
        else file.readText()
    }

    fun listIds(): List<String> =
        dir.listFiles(JsonFileFilter())
            ?.map { it.nameWithoutExtension }
            ?.filter(::isValidId)
            ?.sorted()
            ?: emptyList()

    /**
     * Cheap stat fingerprint (mtime, length) of a user style file: 0 for built-in or invalid ids,
     * -1 when the file is missing.
     */
    fun getFingerprint(id: String): Long {
        if (!isValidId(id) || BuiltInIconStyles.hasStyle(id)) return 0L
        val file = File(dir, "$id.json")
        if (!file.isFile) return -1L
        // Only meant to spot changes. For example, mtime 1000 and length 200 give 1000 * 31 + 200
        // = 31200.
        return file.lastModified() * 31 + file.length()
    }

    /** Validates and writes a user style (atomic via temp + rename). Built-ins can't be overwritten. */
    fun saveStyle(id: String, json: String): SaveResult {
        // "auto" matches the id pattern, but a style saved under it could never be selected,
        // because resolveStyle treats that id as the sentinel.
        if (!isValidId(id) || BuiltInIconStyles.hasStyle(id) || id == IconStyleSelection.AUTO) {
            return SaveResult.Rejected("id invalid")
        }
        if (IconStyleJson.parseStyle(json) !is IconStyleJson.Parsed.Ok) {
            return SaveResult.Rejected("stil invalid")
        }
        if (!dir.isDirectory && !dir.mkdirs()) return SaveResult.Rejected("nu pot crea folderul")
        // The temp file sits in the same folder as its target, so the rename stays on one
        // filesystem.
        val tmp = File(dir, "$id.json.tmp")
        val dst = File(dir, "$id.json")
        return try {
            tmp.writeText(json)
            // renameTo can fail when the target already exists, so the old file is deleted and the
            // rename is tried once more.
            if (!tmp.renameTo(dst)) {
                dst.delete()
                if (!tmp.renameTo(dst)) return SaveResult.Rejected("nu pot scrie fișierul")
            }
            SaveResult.Saved(id)
        } catch (e: IOException) {
            // Removes the partial temp file so a failed write leaves no stray file behind.
            tmp.delete()
            SaveResult.Rejected("eroare la scriere: ${e.message}")
        }
    }

    fun delete(id: String) {
        if (!isValidId(id) || BuiltInIconStyles.hasStyle(id) || id == IconStyleSelection.AUTO) return
        File(dir, "$id.json").delete()
    }

    private class JsonFileFilter : java.io.FileFilter {
        override fun accept(f: File): Boolean = f.isFile && f.name.endsWith(".json")
    }

    companion object {
        /** Lowercase slug: starts with a letter/digit, ≤32 chars total — filesystem-safe. */
        private val ID_PATTERN = Regex("[a-z0-9][a-z0-9_-]{0,31}")

        fun isValidId(id: String): Boolean = ID_PATTERN.matches(id)
    }
}

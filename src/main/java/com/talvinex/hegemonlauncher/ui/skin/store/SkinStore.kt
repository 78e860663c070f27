package com.talvinex.hegemonlauncher.ui.skin.store

import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinSchema
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import java.io.File
import java.io.FileFilter
import java.io.IOException

/**
 * Depozitul de skin-uri personalizate: câte un fișier JSON per id în [dir] (fișierele .json.tmp
 * rămase după un crash nu sunt listate). Id-urile sunt slug-uri cu allow-list — validarea id-ului
 * înaintea oricărui acces la fișier. Skin-urile cu probleme nefatale sunt salvate totuși, împreună
 * cu avertismentele de validare. Scrierile sunt atomice (tmp + rename).
 */
class SkinStore(private val dir: File) {

    /**
     * A leftover "x.json.tmp" has extension "tmp", so it is not listed. Names failing isValidId,
     * reserved ids included, are skipped. A missing or unreadable dir gives an empty list.
     */
    fun listSkinIds(): List<String> =
        dir.listFiles(FileFilter { it.isFile && it.extension == "json" })
            ?.map { it.nameWithoutExtension }
            ?.filter { isValidId(it) }
            ?.sorted()
            .orEmpty()

    /**
     * Null when the id is invalid, the file is missing or too large, or parsing is fatal.
     * Non-fatal issues are dropped here.
     */
    fun loadSkin(id: String): ResolvedSkin? {
        val text = readSkinJson(id) ?: return null
        val result = SchemaJson.parseAndResolve(SkinSchema.schema, text)
        return if (result.isFatal) null else ResolvedSkin(result.values)
    }

    /** JSON-ul brut al skin-ului (pentru export), sau null dacă nu există / id invalid / prea mare. */
    fun readSkinJson(id: String): String? {
        // The id is checked before it becomes part of a path, so it cannot hold "/" or "..".
        if (!isValidId(id)) return null
        val f = File(dir, "$id.json")
        // The cap is in bytes on disk. It cannot be hit by a file this class saved: 256 K chars in
        // UTF-8 is at most 768 KiB.
        if (!f.isFile || f.length() > MAX_FILE_BYTES) return null
        return f.readText()
    }

    fun saveSkin(id: String, json: String): SaveResult {
        if (!isValidId(id)) {
            return SaveResult.Rejected("id invalid (litere mici, cifre, - sau _, până la 32 de caractere; nu \"classic\" sau \"glass\")")
        }
        // The length is counted in UTF-16 chars, not bytes.
        if (json.length > MAX_JSON_CHARS) return SaveResult.Rejected("fișier prea mare")

        // Parse first so a rejected skin never creates the folder or a file.
        val result = SchemaJson.parseAndResolve(SkinSchema.schema, json)
        if (result.isFatal) {
            return SaveResult.Rejected(result.issues.firstOrNull()?.message ?: "skin invalid")
        }

        if (!dir.isDirectory && !dir.mkdirs()) {
            return SaveResult.Rejected("nu pot crea folderul de skin-uri")
        }
        // Write to tmp and rename, so a partial write never replaces the existing skin.
        val tmp = File(dir, "$id.json.tmp")
        val dest = File(dir, "$id.json")
        return try {
            tmp.writeText(json)
            // renameTo may refuse to overwrite an existing file, so dest is moved aside and the rename
            // retried once; if that fails too, dest is put back and the tmp file removed.
            if (!tmp.renameTo(dest)) {
                val old = File(dir, "$id.json.old")
                old.delete()
                val movedAside = dest.renameTo(old)
                if (!tmp.renameTo(dest)) {
                    if (movedAside) old.renameTo(dest)
                    tmp.delete()
                    return SaveResult.Rejected("nu pot scrie fișierul")
                }
                old.delete()
            }
            SaveResult.Saved(id, result.issues)
        } catch (e: IOException) {
            tmp.delete()
            SaveResult.Rejected("eroare la scriere: ${e.message}")
        }
    }

    /**
     * False for an invalid or reserved id, or when no file was deleted.
     */
    fun deleteSkin(id: String): Boolean = isValidId(id) && File(dir, "$id.json").delete()

    companion object {
        /** [a-z0-9][a-z0-9_-]{0,31} — allow-list strict pentru id (nu doar path traversal). */
        private val ID = Regex("[a-z0-9][a-z0-9_-]{0,31}")

        /** Id-urile skin-urilor built-in, rezervate. */
        private val RESERVED = setOf("classic", "glass", "cyberpunk")

        // The reserved names match ID, so they need the separate set check.
        fun isValidId(id: String) = id.matches(ID) && id !in RESERVED

        private const val MAX_FILE_BYTES = 1024 * 1024L
        private const val MAX_JSON_CHARS = 256 * 1024
    }
}

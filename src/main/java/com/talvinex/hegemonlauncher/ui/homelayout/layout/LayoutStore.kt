package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import java.io.File
import java.io.FileFilter
import java.io.IOException

/**
 * The writable layout folder: one `<id>.json` file per user layout.
 *
 * An invalid file only fails itself: it resolves to null.
 */
class LayoutStore(private val dir: File) {

    /** Every saved layout's id, sorted. */
    fun listLayoutIds(): List<String> =
        dir.listFiles(FileFilter { it.isFile && it.name.endsWith(".json") })
            ?.map { it.nameWithoutExtension }
            ?.filter { isValidId(it) }
            ?.sorted()
            .orEmpty()

    /** The user layout file for [id], if it exists, is a regular file, and fits the size cap. */
    fun readLayoutJson(id: String): String? {
        // The id pattern allows no '/' or '.', so the file is always a direct child of dir.
        if (!isValidId(id)) return null
        val f = File(dir, "$id.json")
        // Anything over 1,048,576 bytes is treated as missing.
        if (!f.isFile || f.length() > MAX_LAYOUT_BYTES) return null
        return f.readText()
    }

    /**
     * Resolve user layout [id] into [screen]'s values — null when the file is missing or
     * fails to resolve, or when the file declares a different screen.
     */
    fun resolveLayout(id: String, screen: LayoutScreen): ResolvedLayout? {
        val parsed = readLayoutJson(id)?.let { SchemaJson.parseAndResolve(LayoutSchema.schema, it) }
        // Non-fatal issues are dropped here. Only a fatal result makes the layout null.
        return parsed?.takeIf { !it.isFatal }
            ?.let { ResolvedLayout.fromValues(it.values) }
            ?.takeIf { it.screen == screen }
    }

    fun saveLayout(id: String, text: String): LayoutSaveResult {
        if (!isValidId(id)) {
            return LayoutSaveResult.Rejected(
                "id invalid (litere mici, cifre, - sau _, până la 32 de caractere; nu \"default\")",
            )
        }
        // Length counts chars, and one char takes at most 3 UTF-8 bytes. So 262,144 chars stay
        // under the read cap and a saved file can always be read back.
        if (text.length > MAX_LAYOUT_BYTES / 4) return LayoutSaveResult.Rejected("fișier prea mare")
        val parsed = SchemaJson.parseAndResolve(LayoutSchema.schema, text)
        if (parsed.isFatal) {
            return LayoutSaveResult.Rejected(parsed.issues.firstOrNull()?.message ?: "layout invalid")
        }
        if (!dir.isDirectory && !dir.mkdirs()) {
            return LayoutSaveResult.Rejected("nu pot crea folderul de layout-uri")
        }
        // Writing to a temp file first and then renaming means readers never see half-written text
        // under `<id>.json`.
        val tmp = File(dir, "$id.json.tmp")
        val out = File(dir, "$id.json")
        return try {
            tmp.writeText(text)
            // If the rename can't replace an existing file, delete the target and retry once.
            if (!tmp.renameTo(out)) {
                out.delete()
                if (!tmp.renameTo(out)) return LayoutSaveResult.Rejected("nu pot scrie fișierul")
            }
            LayoutSaveResult.Saved(id, parsed.issues)
        } catch (e: IOException) {
            // Leaves no stray `.tmp` file behind after a failed write.
            tmp.delete()
            LayoutSaveResult.Rejected("eroare la scriere: ${e.message}")
        }
    }

    /** Delete user layout [id]; invalid or reserved ids are refused. */
    fun deleteLayout(id: String): Boolean =
        isValidId(id) && File(dir, "$id.json").delete()

    companion object {
        // Largest layout file read from disk; saved text is capped at a quarter of it.
        private const val MAX_LAYOUT_BYTES = 1_048_576

        // Ids a user layout file may not take.
        private val reserved = setOf(
            "default", "modern", "showcase", "bento",
            "discover-cinema", "discover-side",
            "citadel-cinema", "citadel-side",
        )
        // 1 to 32 chars, lowercase letters, digits, '-' and '_', and never starting with '-' or
        // '_'.
        private val idPattern = Regex("[a-z0-9][a-z0-9_-]{0,31}")

        // Reserved ids fail even when they match the pattern, so listLayoutIds skips files named
        // after them too.
        fun isValidId(id: String) = id.matches(idPattern) && id !in reserved
    }
}

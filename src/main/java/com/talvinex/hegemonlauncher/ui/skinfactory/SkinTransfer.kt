package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinSchema
import com.talvinex.hegemonlauncher.ui.skin.schema.Issue
import com.talvinex.hegemonlauncher.ui.skin.schema.IssueKind
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

/**
 * Moving skins on and off a device as JSON files.
 */
object SkinTransfer {

    /**
     * Limit on trimmed characters. readLimitedText allows four bytes each, which is 262144 bytes.
     */
    const val MAX_CHARS = 64 * 1024

    enum class Reason { EMPTY, TOO_LARGE, NOT_JSON, NEWER_VERSION, NOT_A_SKIN, DOWNLOAD_FAILED, NOT_HTTPS }

    sealed class Prep {
        /** [Prepared.issues] carries the non-fatal validation findings. */
        class Ok(val skin: Prepared) : Prep()
        class Bad(val reason: Reason) : Prep()
    }

    class Prepared(val name: String, val json: String, val issues: List<Issue>)

    fun prepareSkin(raw: String): Prep {
        /**
         * Only a byte-order mark at the very start is removed, and it is removed before trimming.
         */
        val json = raw.removePrefix("\uFEFF").trim()
        if (json.isEmpty()) return Prep.Bad(Reason.EMPTY)
        /**
         * Measured after trimming, so surrounding whitespace does not count against the limit.
         */
        if (json.length > MAX_CHARS) return Prep.Bad(Reason.TOO_LARGE)
        /**
         * Any input that parses to something other than a JSON object, such as an array or a bare
         * value, is NOT_JSON.
         */
        val root = SchemaJson.parse(json).getOrNull() as? Map<*, *> ?: return Prep.Bad(Reason.NOT_JSON)

        val resolution = SchemaJson.parseAndResolve(SkinSchema.schema, json)
        if (resolution.isFatal) {
            // A fatal result carrying a version issue is reported as NEWER_VERSION rather than
            // NOT_A_SKIN.
            val newer = resolution.issues.any { it.kind == IssueKind.VERSION }
            return Prep.Bad(if (newer) Reason.NEWER_VERSION else Reason.NOT_A_SKIN)
        }
        /**
         * An empty object that resolves without fatal issues is still rejected here.
         */
        if (root.isEmpty()) return Prep.Bad(Reason.NOT_A_SKIN)

        /**
         * A blank name falls back to "Skin".
         */
        val name = ResolvedSkin(resolution.values).name.trim().ifEmpty { "Skin" }
        return Prep.Ok(Prepared(name, json, resolution.issues))
    }

    /** Reads a stream as UTF-8 text without materializing an arbitrarily large body. */
    fun readLimitedText(stream: InputStream): String {
        // This is a byte budget as well as a character budget: UTF-8 can expand a
        // character to 4 bytes. Oversized input yields text over the character limit.
        val out = ByteArrayOutputStream()
        val buf = ByteArray(8 * 1024)
        while (true) {
            val n = stream.read(buf)
            if (n < 0) break
            out.write(buf, 0, n)
            // Returning a string one character over the limit makes prepareSkin report TOO_LARGE
            // without decoding the bytes.
            if (out.size() > MAX_CHARS * 4) return "x".repeat(MAX_CHARS + 1)
        }
        return out.toString(Charsets.UTF_8.name())
    }

    /** The managed skins directory, or null when external files storage is unavailable. */
    fun skinDirectory(context: Context): File? =
        context.getExternalFilesDir("skins")?.also { it.mkdirs() }

    /**
     * A filesystem-safe file name for [name]: lowercase, runs of non-alphanumerics collapsed to a single dash, edge dashes trimmed, length-capped.
     * Empty results fall back to "skin". Always carries the .json extension.
     */
    fun toSkinFileName(name: String): String {
        // Lowercasing runs before the regex, so non-ASCII letters become dashes. "My Cool Skin!"
        // becomes "my-cool-skin". The second trim removes a dash left by take(40).
        val slug = name.lowercase()
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-').take(40).trim('-')
        // The slug is empty when the name has no ASCII letters or digits.
        return "${slug.ifEmpty { "skin" }}.json"
    }
}

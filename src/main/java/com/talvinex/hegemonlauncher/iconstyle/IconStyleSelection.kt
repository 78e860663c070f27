package com.talvinex.hegemonlauncher.iconstyle

import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson

/**
 * Immutable snapshot of the icon-style selection.
 *
 * [resolveStyle] returns null when the surface kind doesn't match the mode, the selection is
 * disabled, or the resolved selection is the "-" sentinel meaning "keep the native artwork".
 */
data class IconStyleSelection(
    val enabled: Boolean = false,
    val globalId: String = "",
    val overrides: Map<String, String> = emptyMap(),
    val revision: Int = 0,
    val mode: AppImageMode = AppImageMode.BANNERS,
    /** Id of the *active* skin; the "auto" sentinel resolves through this. */
    val skinId: String = "",
    /** Skin id -> style id pairings. */
    val styleBySkin: Map<String, String> = emptyMap(),
) {
    companion object {
        /** Resolves through the style paired with the active skin. */
        const val AUTO = "auto"
        /** Keeps the native artwork. */
        const val ORIGINAL = "-"

        /** Safety cap against a corrupted/hand-edited settings file. */
        const val MAX_OVERRIDES = 2_000

        /**
         * Parse the overrides JSON (`{"pkg":"styleId",...}`). Input that isn't a JSON object
         * yields an empty map; entries with blank keys or unknown-format values are dropped.
         */
        fun parseOverrides(json: String?): Map<String, String> {
            if (json.isNullOrBlank()) return emptyMap()
            // A parse failure and a root that is not an object (array, string, number) both give
            // an empty map.
            val root = SchemaJson.parse(json).getOrNull() as? Map<*, *>
                ?: return emptyMap()
            val out = LinkedHashMap<String, String>()
            for ((k, v) in root) {
                // The cap is checked before each insert, so at most MAX_OVERRIDES entries are kept
                // and the rest are ignored.
                if (out.size >= MAX_OVERRIDES) break
                val key = k as? String ?: continue
                val value = v as? String ?: continue
                if (key.isBlank()) continue
                // "-" fails the id pattern, so it is let through explicitly. "auto" matches the
                // pattern and passes as an ordinary id.
                if (value != ORIGINAL && !IconStyleStore.isValidId(value)) continue
                out[key] = value
            }
            return out
        }

        /** Whether [id] is one of the sentinels or among [ids]. */
        fun isAllowed(id: String, ids: Set<String>): Boolean =
            id == AUTO || id == ORIGINAL || id in ids
    }

    /** @return style id to apply for [packageName] on a surface of [kind], or null (leave untouched). */
    fun resolveStyle(packageName: String, kind: IconKind): String? {
        if (mode.kind != kind || !enabled) return null
        // Precedence: per-app override > active-skin pairing > global.
        val id = overrides[packageName] ?: styleBySkin[skinId] ?: globalId
        // AUTO can come from any of the three levels and is resolved through the active skin's
        // pairing first, then against skinId.
        val resolved = if (id == AUTO) {
            // Without a pairing, a skin with a shipped style of the same id uses it; other skins
            // leave the icon untouched.
            styleBySkin[skinId]?.takeIf { it != AUTO } ?: when (skinId) {
                "rust" -> "rust"
                "glass" -> "glass"
                "vintage" -> "vintage"
                "cyberpunk" -> "cyberpunk"
                else -> return null
            }
        } else id
        if (resolved == ORIGINAL) return null
        // An empty globalId ends here, because the pattern needs at least one character.
        if (!IconStyleStore.isValidId(resolved)) return null
        return resolved
    }

    /**
     * Drops selections that are no longer available: a dangling [globalId] collapses to AUTO,
     * dangling overrides and skin pairings are removed. ("auto"/"-" are always allowed.)
     */
    fun filterAvailable(available: Set<String>): IconStyleSelection {
        // An empty globalId is kept as it is rather than turned into AUTO, so an unset global
        // stays unset.
        val g = if (globalId.isEmpty() || isAllowed(globalId, available)) globalId else AUTO
        val o = LinkedHashMap<String, String>()
        for ((pkg, s) in overrides) if (isAllowed(s, available)) o[pkg] = s
        val p = LinkedHashMap<String, String>()
        for ((skin, s) in styleBySkin) if (isAllowed(s, available)) p[skin] = s
        return copy(globalId = g, overrides = o, styleBySkin = p)
    }

    /** A copy with [packageName]'s override set to [styleId], or removed when null. */
    fun withOverride(packageName: String, styleId: String?): IconStyleSelection {
        val map = if (styleId == null) overrides - packageName else overrides + (packageName to styleId)
        // Both maps are rebuilt, never mutated, so earlier snapshots keep their values.
        return copy(overrides = map)
    }

    /** A copy with the [skin]→[styleId] pairing set, or removed when null. */
    fun withSkinStyle(skin: String, styleId: String?): IconStyleSelection {
        val map = if (styleId == null) styleBySkin - skin else styleBySkin + (skin to styleId)
        return copy(styleBySkin = map)
    }
}

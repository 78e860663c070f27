/*
 * Provides the launcher's built-in skins, each resolved from an embedded JSON string through
 * SkinSchema into a ResolvedSkin. Classic, Cyberpunk and plain Glass are each resolved lazily on
 * first use. Glass variants deep-copy the parsed Glass tree, overwrite glass.blurLevel,
 * highlights, lens and surface.blur, then resolve the copy and cache it under a packed key.
 * buildSkinConfig applies the same overrides but returns the unresolved map for callers that need
 * JSON-ready data. The shared parsed Glass tree is only read; every edit goes to a copy.
 */
package com.talvinex.hegemonlauncher.ui.skin

import com.talvinex.hegemonlauncher.ui.skin.schema.IssueLog
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import java.util.concurrent.ConcurrentHashMap

object BuiltInSkins {

    /** Classic — the flat look without glass. */
    val classic: ResolvedSkin by lazy {
        // A fresh IssueLog is passed and not kept, so any issues recorded while resolving are
        // dropped.
        ResolvedSkin(SkinSchema.schema.resolveValues(parseJsonMap(CLASSIC_JSON), "", IssueLog(), null))
    }

    /** The skin used when none is held: classic. */
    val defaultSkin: ResolvedSkin get() = classic

    /**
     * Its JSON sets base "classic" and overrides colors, shape, shadow, element borders and a
     * layered "effects" focus style.
     */
    val cyberpunk: ResolvedSkin by lazy {
        ResolvedSkin(SkinSchema.schema.resolveValues(parseJsonMap(CYBERPUNK_JSON), "", IssueLog(), null))
    }

    /**
     * Resolves GLASS_JSON unchanged, with its own defaults of blur level 1 and highlights and lens
     * on.
     */
    private val glass: ResolvedSkin by lazy {
        ResolvedSkin(SkinSchema.schema.resolveValues(parseJsonMap(GLASS_JSON), "", IssueLog(), null))
    }

    /**
     * Parsed once and used as the read-only source for getGlassSkin and buildSkinConfig, both of
     * which deep-copy it before writing.
     */
    private val glassTree: Map<*, *> by lazy { parseJsonMap(GLASS_JSON) }

    // Glass skins built so far, one per (level, highlights, lens) combination. ConcurrentHashMap: two racing
    // builds may both compute a skin, the first one stored wins.
    private val glassVariants = ConcurrentHashMap<Int, ResolvedSkin>()

    /**
     * The built-in Glass skin with the picker's blur level, highlights and lens applied, cached per combination.
     */
    @Suppress("UNCHECKED_CAST")
    fun getGlassSkin(glassLevel: Int, highlights: Boolean, lens: Boolean): ResolvedSkin {
        // Out-of-range levels are clamped, for example 5 becomes 2 and -1 becomes 0, so the key
        // stays within 0..11.
        val level = glassLevel.coerceIn(0, 2)
        // Key packs (level, highlights, lens): two bits after level*4 — every mode gets a distinct slot.
        val key = level * 4 + (if (highlights) 2 else 0) + (if (lens) 1 else 0)
        // On a hit, the stored instance is returned without resolving again. For example, level 2
        // with highlights on and lens off gives key 8 + 2 + 0 = 10.
        return glassVariants.getOrPut(key) {
            // The copy is required because the lines below mutate the tree; writing into glassTree
            // would leak into every later variant. This relies on GLASS_JSON holding "glass" and
            // "surface" objects, since the casts fail otherwise.
            val tree = deepCopy(glassTree) as MutableMap<String, Any?>
            (tree["glass"] as MutableMap<String, Any?>).let {
                it["blurLevel"] = level
                it["highlights"] = highlights
                it["lens"] = lens
            }
            // The raw blur radius follows the level.
            (tree["surface"] as MutableMap<String, Any?>)["blur"] = level + 1
            // Runs only on a cache miss. Blur follows the level as level + 1, so level 0 gives
            // blur 1 and level 2 gives blur 3.
            ResolvedSkin(SkinSchema.schema.resolveValues(tree, "", IssueLog(), null))
        }
    }

    /**
     * Rebuilds every map as a LinkedHashMap with keys turned into strings and kept in iteration
     * order. Lists are rebuilt element by element, and any other value is returned as is.
     */
    private fun deepCopy(value: Any?): Any? {
        return when (value) {
            is Map<*, *> -> LinkedHashMap<String, Any?>().also { copy ->
                value.forEach { (k, v) -> copy[k.toString()] = deepCopy(v) }
            }
            is List<*> -> value.map { deepCopy(it) }
            else -> value
        }
    }

    private fun parseJsonMap(text: String): Map<*, *> {
        val parsed: Any? = SchemaJson.parse(text).getOrNull()
        // A null result or anything that is not a JSON object becomes an empty map, so callers
        // never receive null.
        return parsed as? Map<*, *> ?: emptyMap<String, Any?>()
    }

    // ===== Skin config builder (JSON-ready map) =====

    /**
     * Builds a skin config map reflecting UI settings. Starts from a deep copy of the Classic or Glass skin JSON.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildSkinConfig(
        glassLevel: Int,
        isGlass: Boolean,
        isMagnifierIcons: Boolean,
        isMagnifierCards: Boolean,
    ): Map<String, Any?> {
        // For non-glass configs the level and magnifier flags are ignored, and Classic is parsed
        // and copied on every call.
        if (!isGlass) {
            return deepCopy(parseJsonMap(CLASSIC_JSON)) as Map<String, Any?>
        }

        // Glass base config + editor-owned overrides.
        val tree = deepCopy(glassTree) as MutableMap<String, Any?>
        (tree["glass"] as MutableMap<String, Any?>).let {
            // Same clamp and overrides as getGlassSkin, but written as Double values;
            // isMagnifierIcons maps to highlights and isMagnifierCards to lens.
            it["blurLevel"] = glassLevel.coerceIn(0, 2).toDouble()
            it["highlights"] = isMagnifierIcons
            it["lens"] = isMagnifierCards
        }
        (tree["surface"] as MutableMap<String, Any?>)["blur"] = (glassLevel.coerceIn(0, 2) + 1).toDouble()
        // The returned map is an independent mutable copy, so callers may edit it without touching
        // glassTree.
        return tree
    }

    // ===== Built-in skin JSON definitions =====

    const val CLASSIC_JSON = """{
  "schemaVersion": 1,
  "name": "Classic",
  "base": "classic",
  "focus": { "scale": 1, "shadowScale": 0 }
}"""

    /**
     * Its three focus effects share a pulse period of 1.6.
     */
    const val CYBERPUNK_JSON = """{
  "schemaVersion": 1,
  "name": "Cyberpunk",
  "base": "classic",
  "colors": {
    "background": "#06060F", "panel": "#0E0F22", "element": "#171A36", "highlight": "#2A1A4D", "line": "#2B3A6B",
    "textPrimary": "#E6F7FF", "textSecondary": "#9FB4D9", "textHint": "#5F6F9E",
    "accent": "#00F0FF", "success": "#39FF88", "warning": "#FFE600", "error": "#FF2E63", "special": "#FF2BD6"
  },
  "shape": { "scale": 0.5 },
  "shadow": { "size": 1.2, "intensity": 0.6 },
  "element": {
    "panel": { "borderWidth": 1, "borderColor": "#6600F0FF" },
    "card": { "borderWidth": 1, "borderColor": "#8000F0FF", "textColor": "#E6F7FF" },
    "dialog": { "borderWidth": 1.5, "borderColor": "#FFFF2BD6" },
    "notification": { "borderWidth": 1.5, "borderColor": "#FF00F0FF" },
    "button": { "fill": "#14173A", "borderWidth": 1.5, "borderColor": "#FFFF2BD6", "textColor": "#00F0FF" },
    "field": { "fill": "#0B0C1E", "borderWidth": 1, "borderColor": "#9900F0FF" },
    "chip": { "borderWidth": 1, "borderColor": "#80FF2BD6" },
    "spotlightButton": {
      "radiusScale": 0.3, "fill": "#CC0B0C1E", "borderWidth": 1.5, "borderColor": "#FFFF2BD6", "textColor": "#00F0FF",
      "primaryFill": "#FF00F0FF", "primaryText": "#FF06060F", "focusFill": "#FFFF2BD6", "focusText": "#FF06060F"
    }
  },
  "focus": {
    "style": "effects",
    "scale": 1.05,
    "effects": [
      { "type": "glowOuter", "radius": 16, "color": "#00F0FF", "alpha": 0.85, "pulseAlpha": 0.5, "pulseRadius": 0.3, "pulsePeriod": 1.6 },
      { "type": "border", "width": 2, "color": "#FF2BD6", "pulseAlpha": 0.6, "pulsePeriod": 1.6 },
      { "type": "glowInner", "radius": 10, "color": "#00F0FF", "alpha": 0.25 }
    ]
  }
}"""

    /**
     * Its blurLevel of 1 and surface blur of 2 follow the same level + 1 pairing that the builders
     * write. The "glass" and "surface" keys must stay objects, because both builders cast them and
     * write into them.
     */
    const val GLASS_JSON = """{
  "schemaVersion": 1,
  "name": "Glass",
  "base": "glass",
  "surface": { "blur": 2 },
  "glass": { "blurLevel": 1, "highlights": true, "lens": true, "lensScale": 1.06 },
  "focus": { "style": "pill", "scale": 1.04, "shadowScale": 0.5 },
  "panel": { "tintAlpha": 0.17, "shadowScale": 0.6 },
  "item": { "idleAlpha": 0.08, "selectedAlpha": 0.18, "grayAlpha": 0.08, "fieldAlpha": 0.12, "dividerAlpha": 0.14 },
  "colors": { "veil": "#FFFFFF", "solid": "#F2171A28" },
  "element": {
    "spotlightButton": { "size": 1.05 }
  },
  "layout": {
    "surface": { "translucent": true },
    "button": { "pill": true, "clipCircle": false, "outline": false },
    "popup": { "shadow": false, "iconRadius": 14, "titleColor": "#FFFFFFFF", "bodyColor": "#FFFFFFFF", "bodyAlpha": 0.85 },
    "qr": { "scrim": 0.45, "cardRadius": 28 },
    "overlay": { "buttonMinWidth": 140 },
    "movieRow": { "padTop": 14, "padBottom": 10 },
    "search": { "padH": 12, "padV": 16 },
    "drawer": { "rowInset": 18, "padH": 6, "listPadH": 0, "notifPadH": 18, "notifPadV": 12, "tileRadius": 16 },
    "appsMenu": { "itemPadH": 14, "scrim": 0.35 },
    "appsVisibility": { "scrim": 0.4 },
    "weather": { "scrimColor": "#80000000", "cardRadius": 28 },
    "homeDialog": { "scrim": 0.18, "radius": 22 },
    "appSettings": { "screenPad": 24, "gap": 24, "menuPad": 8, "listPadSide": 10, "listPadBottom": 28 },
    "rows": { "topSpacingInside": true },
    "chat": { "userBubbleAlpha": 0.65 },
    "premium": { "scrim": 0.5 },
    "subscription": { "radius": 20, "recAlphaFocused": 0.55, "recAlphaIdle": 0.35, "plainAlphaFocused": 0.22, "plainAlphaIdle": 0.08 },
    "serverCard": { "borderFocused": 1, "borderIdle": 1, "alphaFocused": 0.9, "alphaIdle": 0.45 },
    "movieCard": { "glassPalette": true },
    "castAvatar": { "focusOutsideClip": true },
    "dialog": { "hideListBehind": true },
    "settings": { "selectedTabPill": true },
    "switch": { "translucent": true }
  }
}"""
}

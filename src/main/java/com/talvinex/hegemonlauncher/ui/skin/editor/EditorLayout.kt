/*
 * Builds the skin editor's ordered list of sections from the skin schema. Each schema parameter is
 * wrapped in a CatalogEntry with its control from ParamCatalog, and only renderable, unhidden
 * entries are kept. Fixed sections are then filled in turn. Sections filled through collectEntries
 * or filterEntries share one used set, so a key claimed earlier is skipped by later filters, and
 * the last advanced section takes whatever remains. Empty sections are never added.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.CardBadgeParams
import com.talvinex.hegemonlauncher.ui.skin.ElementSchema
import com.talvinex.hegemonlauncher.ui.skin.ProgressParams
import com.talvinex.hegemonlauncher.ui.skin.ShadowParams
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinSchema
import com.talvinex.hegemonlauncher.ui.skin.SpotlightButtonParams

object EditorLayout {
    /** Keys excluded from the generic sections. */
    private val HIDDEN = setOf(
        "base",
        "glass.blurLevel",
        "colors.veil",
        "colors.solid",
        "elevation.e0",
        "shape.smallScale",
        "shape.mediumScale",
        "shape.largeScale",
        "panel.shadowScale",
    )

    /** Key patterns excluded from the generic sections. */
    private val HIDDEN_PATTERNS = listOf(
        Regex("palette\\..*"),
        Regex("shape\\.[rp]\\d+"),
        Regex("border\\.w\\d+"),
        Regex("elevation\\.e\\d+"),
    )

    /** Colour role keys, in display order. */
    private val ROLES = listOf(
        "background", "panel", "element", "highlight", "line",
        "textPrimary", "textSecondary", "textHint",
        "accent", "success", "warning", "error", "special",
    ).map { "colors.$it" }

    /**
     * This order sets the order of the per-element sections.
     */
    private val ELEMENTS = listOf(
        SkinElement.BUTTON, SkinElement.SPOTLIGHT_BUTTON, SkinElement.PANEL, SkinElement.CARD,
        SkinElement.FIELD, SkinElement.DIALOG, SkinElement.NOTIFICATION, SkinElement.CHIP,
    )

    /** Elements that also carry their own text colour. */
    private val TEXT_COLOR_ELEMENTS = setOf(SkinElement.BUTTON, SkinElement.SPOTLIGHT_BUTTON, SkinElement.CARD)

    /**
     * Returns a new list on each call; the order of the addSection calls below is the order the
     * editor receives.
     */
    fun buildSections(): ArrayList<EditorSection> {
        // 1. Pull in everything, grouped by the schema.
        val byGroup = LinkedHashMap<String, MutableList<CatalogEntry>>()
        // LinkedHashMap keeps groups in the order they are first seen, and parameters within a
        // group in schema order.
        for (p in SkinSchema.schema.params) {
            byGroup.getOrPut(p.group) { mutableListOf() }.add(CatalogEntry(p, ParamCatalog.toControl(p)))
        }
        // 2. Order groups for display.
        val groups = byGroup.entries.sortedWith(compareBy({ it.key }, { it.key }))
            .map { (group, entries) ->
                CatalogGroup(
                    id = group,
                    title = when {
                        // A bare "palette" group is titled "Palette" and does not go through
                        // formatLabel.
                        group == "palette" -> "Palette"
                        // For example, a group "palette.dark" is titled "Palette · " followed by
                        // formatLabel("dark").
                        group.startsWith("palette.") -> "Palette · " + formatLabel(group.removePrefix("palette."))
                        group.startsWith("layout.") -> "Layout · " + formatLabel(group.removePrefix("layout."))
                        else -> formatLabel(group)
                    },
                    entries = entries,
                )
            }

        // 3. Filter to renderable types, drop hidden keys.
        val renderable = groups.flatMap { it.entries }.filter { entry ->
            (entry.control is Control.Slider || entry.control is Control.Toggle
                || entry.control is Control.Choice || entry.control is Control.Color)
                && entry.param.key !in HIDDEN
                && HIDDEN_PATTERNS.none { it.matches(entry.param.key) }
                && !entry.param.key.startsWith("layout.")
        }.toMutableList()

        // Only Slider, Toggle, Choice and Color entries pass the filter above; hidden keys,
        // pattern matches and all "layout." keys are dropped, so lookups for them return null.
        val byKey = renderable.associateBy { it.param.key }
        // Shared by every collectEntries and filterEntries call, so the sections below claim keys
        // first come, first served.
        val used = HashSet<String>() // keys already placed in a section

        val sections = ArrayList<EditorSection>()

        // Sections, in order.

        // 1) Colours — one entry per role.
        addSection(
            sections, "colors", "skin_s_colors", "skin_sd_colors",
            entries = collectEntries(byKey, used, ROLES),
        )

        // 2) Per-element styling.
        for (element in ELEMENTS) {
            // getValue throws if an element here has no entry in ElementSchema.byElement.
            val p = ElementSchema.byElement.getValue(element)
            // listOfNotNull drops the style parameters an element does not define; a text colour
            // is offered only for TEXT_COLOR_ELEMENTS.
            val params = listOfNotNull(
                p.radiusScale,
                p.fill,
                p.borderWidth,
                if (element in TEXT_COLOR_ELEMENTS) p.textColor else null,
            )
            // Spotlight buttons and cards add their own extra parameter lists after the shared
            // style parameters.
            val extras = when (element) {
                SkinElement.SPOTLIGHT_BUTTON -> SpotlightButtonParams.all
                SkinElement.CARD -> CardBadgeParams.all
                else -> emptyList()
            }
            // These entries are built straight from the element parameters rather than from byKey,
            // so they bypass the renderable filter and are not recorded in used; every element
            // shares the description key "skin_sd_element".
            addSection(
                sections, "el_${element.id}",
                "skin_s_el_${element.id}", "skin_sd_element",
                entries = (params + extras).map { CatalogEntry(it, ParamCatalog.toControl(it)) },
            )
        }

        // 3) Progress bar.
        addSection(
            sections, "progress", "skin_s_progress", "skin_sd_progress",
            entries = ProgressParams.all.map { CatalogEntry(it, ParamCatalog.toControl(it)) },
        )

        // 4) Shadow tuning.
        addSection(
            sections, "shadow", "skin_s_shadow", "skin_sd_shadow",
            entries = ShadowParams.all.map { CatalogEntry(it, ParamCatalog.toControl(it)) },
        )

        // 5) Translucency.
        addSection(
            sections, "surface", "skin_s_surface", "skin_sd_surface",
            entries = collectEntries(
                byKey, used,
                listOf("surface.blur", "surface.opacity",
                       "glass.highlights", "glass.lens", "panel.tintAlpha"),
            ),
        )

        // 6) Focus.
        addSection(
            sections, "focus", "skin_g_focus", "skin_gd_focus",
            entries = collectEntries(
                byKey, used,
                listOf("focus.style", "focus.scale", "focus.shadowScale"),
            ),
        )

        // 7) Effects (list).
        addSection(
            sections, "effects", "skin_s_effects", "skin_sd_effects",
            entries = FxParams.all.map { CatalogEntry(it, ParamCatalog.toControl(it)) },
        )

        // 8) Items, glass and general shapes.
        addSection(
            sections, "items", "skin_g_item", "skin_gd_item",
            advanced = true,
            entries = filterEntries(renderable, used) { it.startsWith("item.") },
        )
        // "glass.highlights" and "glass.lens" were already claimed by the surface section, so this
        // filter skips them; "glass.blurLevel" never reaches renderable because it is in HIDDEN.
        addSection(
            sections, "glass", "skin_g_glass", "skin_gd_glass",
            advanced = true,
            entries = filterEntries(renderable, used) { it.startsWith("glass.") },
        )
        // Picks only these two keys by name, unlike the prefix filters just above.
        addSection(
            sections, "general_shapes", "skin_s_general_shapes", "skin_sd_general_shapes",
            advanced = true,
            entries = collectEntries(byKey, used, listOf("shape.scale", "border.scale")),
        )

        // 9) Everything not placed above.
        addSection(
            sections, "other", "skin_s_other", descriptionKey = null,
            advanced = true,
            entries = filterEntries(renderable, used) { true },
        )

        // Which ids appear depends on the schema, because addSection skips any section with no
        // entries.
        return sections
    }

    /**
     * Appends the section only when entries is non-empty; advanced defaults to false for the basic
     * sections.
     */
    private fun addSection(
        sections: ArrayList<EditorSection>,
        id: String,
        titleKey: String,
        descriptionKey: String?,
        advanced: Boolean = false,
        entries: List<CatalogEntry>,
    ) {
        if (entries.isNotEmpty()) {
            sections.add(EditorSection(id, titleKey, descriptionKey, advanced, entries))
        }
    }

    /** Materialises existing schema entries for the given keys (in order), marks them as used,
     *  and returns the list (possibly empty). */
    fun collectEntries(
        byKey: Map<String, CatalogEntry>,
        used: HashSet<String>,
        keys: List<String>,
    ): ArrayList<CatalogEntry> {
        // Keys missing from byKey are skipped without notice, so hidden or non-renderable keys
        // simply drop out, and the output follows the order of keys.
        val out = ArrayList<CatalogEntry>()
        for (k in keys) {
            val e = byKey[k]
            if (e != null) out.add(e)
        }
        // used is only written here, not read, so collectEntries adds an entry even when its key
        // was claimed earlier.
        for (e in out) used.add(e.param.key)
        return out
    }

    /** Returns entries matching keys that haven't been claimed by an earlier section yet. */
    fun filterEntries(
        renderable: MutableList<CatalogEntry>,
        used: HashSet<String>,
        predicate: (String) -> Boolean,
    ): ArrayList<CatalogEntry> {
        // Output follows the order of renderable, which is grouped by sorted group key, rather
        // than an explicit key order.
        val out = ArrayList<CatalogEntry>()
        for (e in renderable) {
            if (e.param.key !in used && predicate(e.param.key)) {
                out.add(e)
            }
        }
        // Marking the returned keys lets later filters, including the catch-all "other" section,
        // skip them.
        for (e in out) used.add(e.param.key)
        return out
    }
}

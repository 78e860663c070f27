package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection
import com.talvinex.hegemonlauncher.ui.skin.editor.formatLabel
import com.talvinex.hegemonlauncher.ui.skinfactory.LabelSpec.Border
import com.talvinex.hegemonlauncher.ui.skinfactory.LabelSpec.Elevation
import com.talvinex.hegemonlauncher.ui.skinfactory.LabelSpec.Layout
import com.talvinex.hegemonlauncher.ui.skinfactory.LabelSpec.Pill
import com.talvinex.hegemonlauncher.ui.skinfactory.LabelSpec.Plain
import com.talvinex.hegemonlauncher.ui.skinfactory.LabelSpec.Radius

// --- derived labels -----------------------------------------------------------

class ParamLabels(private val context: Context) { // The human label for a catalog [entry].
fun labelForEntry(entry: CatalogEntry): String {
val key = entry.param.key
// Lookup order is the exact key's resource, then the flattened element key, then pattern-derived
// labels.
LabelSpec.resourceName("skin_p_", key).resolveStringResource()?.let { return it } // An "element." key also tries the resource of its last segment ("element.<field>").
// For example, "element.card.radius" also tries "element.radius".
val flat = if (key.startsWith("element.")) "element." + key.substringAfterLast('.') else key
LabelSpec.resourceName("skin_p_", flat).resolveStringResource()?.let { return it }
// Patterns are tried in this order and the first match wins. Underscores in a captured number
// become dots, e.g. "4_5" gives "4.5".
val label = when {
(LabelSpec.radiusPattern.find(key)) != null -> Radius(((LabelSpec.radiusPattern.find(key))!!).groupValues[(1)].replace('_', '.'))
(LabelSpec.pillPattern.find(key)) != null -> Pill(((LabelSpec.pillPattern.find(key))!!).groupValues[(1)])
(LabelSpec.borderPattern.find(key)) != null -> Border(((LabelSpec.borderPattern.find(key))!!).groupValues[(1)].replace('_', '.'))
(LabelSpec.elevationPattern.find(key)) != null -> Elevation(((LabelSpec.elevationPattern.find(key))!!).groupValues[(1)].replace('_', '.'))
// "layout.grid.icon.size" gives area "grid" and name "icon size", both formatted. A single segment
// after "layout." falls back to a plain label.
key.startsWith("layout.") -> key.removePrefix("layout.").split('.').takeIf { parts -> parts.size >= 2 }?.let { parts -> Layout(parts[(0)].formatLabel(), parts.drop(1).joinToString(" ").formatLabel()) } ?: Plain(key.substringAfterLast('.').formatLabel())
else -> Plain(key.substringAfterLast('.').formatLabel())
}
return when (label) {
 is Radius -> context.getString(R.string.skin_fmt_radius, label.dp)
 is Pill -> context.getString(R.string.skin_fmt_pill, label.percent)
 is Border -> context.getString(R.string.skin_fmt_border, label.dp)
 is Elevation -> context.getString(R.string.skin_fmt_elevation, label.dp)
 is Layout -> context.getString(R.string.skin_fmt_layout, label.area, label.name)
 is Plain -> label.text
} } // The help description of an editor [section]; empty when it declares none
// or its resource is missing.
fun labelForSection(section: EditorSection): String {
// Also empty when the section has no description key.
section.descriptionKey?.resolveStringResource()?.let { return it }
return ""
} // An editor [section]'s display title; its suffix, if any, is appended after a separator.
fun sectionTitle(section: EditorSection): String {
val base = section.titleKey.resolveStringResource() ?: section.id.formatLabel()
return if (section.titleSuffix != null) "$base \u00b7 ${section.titleSuffix}" else base
} // The localized string for a resource name, or null when the id isn't resolvable.
/**
 * getIdentifier returns 0 when no string resource has this name.
 */
fun String.resolveStringResource(): String? { val id = context.resources.getIdentifier(this, "string", context.packageName)
return if (id != 0) context.getString(id) else null }
}

/*
 * Models the label kinds a skin key can be shown as, and holds patterns that capture the number in
 * keys of the forms shape.r, shape.p, border.w and elevation.e. Radius, border and elevation
 * accept an optional underscore part, so shape.r12_5 captures 12_5, while pill takes whole digits
 * only.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

sealed class LabelSpec {

    data class Border(val dp: String) : LabelSpec()

    data class Elevation(val dp: String) : LabelSpec()

    data class Layout(val area: String, val name: String) : LabelSpec()

    data class Pill(val percent: String) : LabelSpec()

    data class Plain(val text: String) : LabelSpec()

    data class Radius(val dp: String) : LabelSpec()

    companion object {
        val RADIUS = Regex("""shape\.r(\d+(?:_\d+)?)""")

        val PILL = Regex("""shape\.p(\d+)""")

        val BORDER = Regex("""border\.w(\d+(?:_\d+)?)""")

        val ELEVATION = Regex("""elevation\.e(\d+(?:_\d+)?)""")

        /**
         * Each capital letter becomes an underscore plus its lowercase form, and dots become
         * underscores: prefix skin_ with shape.cornerRadius gives skin_shape_corner_radius.
         */
        fun resourceKey(prefix: String, key: String): String =
            prefix + key.replace(Regex("([A-Z])")) { "_${it.value.lowercase()}" }.replace('.', '_')

        fun resourceName(prefix: String, key: String): String = resourceKey(prefix, key)
        val radiusPattern: Regex get() = RADIUS
        val pillPattern: Regex get() = PILL
        val borderPattern: Regex get() = BORDER
        val elevationPattern: Regex get() = ELEVATION
    }
}

/** A key segment as a display label. */
internal fun String.formatLabel(): String = com.talvinex.hegemonlauncher.ui.skin.editor.formatLabel(this)

/*
 * Turns a camelCase, snake_case or kebab-case name into a sentence-case label.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import java.util.Locale
import java.util.regex.Pattern

/** Human label for a param leaf name. */
internal fun formatLabel(segment: String): String {
    // "autoPlay_next-item" gives "auto play next item", then "Auto play next item".
    val spaced = Pattern.compile("([a-z0-9])([A-Z])").matcher(segment).replaceAll("$1 $2")
        .replace('_', ' ')
        .replace('-', ' ')
        .lowercase()
    return spaced.replaceFirstChar { it.uppercase() }
}

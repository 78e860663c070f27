package com.talvinex.hegemonlauncher.util

/**
 * Convert raw names into display names.
 * 
 * 1) Replace all "_" with spaces.
 * 2) Split by spaces and trim each token.
 * 3) Return PascalCase (capitalize each token's first letter, join with space).
 */
fun toDisplayName(rawName: String): String {
    // Empty tokens survive the split, so doubled underscores stay doubled: "a__b" gives "A  B".
    return rawName.replace("_", " ")
        .split(" ")
        .joinToString(" ") { word ->
            word.trim().replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        }
}

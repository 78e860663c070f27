package com.talvinex.hegemonlauncher.mediaserver

/**
 * Normalize a list of language codes.
 *
 * Trimmed, lowercased, deduped; empty values and unknown markers ("und", "unk", "unknown") dropped.
 */
internal fun normalizeLanguageCodes(codes: List<String?>): List<String> =
    codes.mapNotNull { raw ->
        raw?.trim()?.lowercase()?.takeIf { it.isNotEmpty() && it != "und" && it != "unk" && it != "unknown" }
    }.distinct()

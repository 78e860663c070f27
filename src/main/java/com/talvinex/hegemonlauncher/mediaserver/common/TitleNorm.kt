package com.talvinex.hegemonlauncher.mediaserver.common

import java.text.Normalizer
import java.util.Locale

/**
 * Thread-safe title normalization helper for search.
 * Shared singleton with precompiled regex patterns.
 */
object TitleNorm {
    private val MARKS = Regex("")
    private val NOT_WORD = Regex("")
    const val MAX_TOKENS = 3

    /**
     * Full normalization: NFD decomposition, [MARKS] removed, lowercase,
     * [NOT_WORD] replaced with a space, whitespace trimmed.
     */
    fun normalize(text: String): String {
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        val noMarks = decomposed.replace(MARKS, "")
        val lower = noMarks.lowercase(Locale.ROOT)
        val withSpaces = lower.replace(NOT_WORD, " ")
        return withSpaces.trim()
    }

    /**
     * Tokenizes a search query after normalization; keeps at most [MAX_TOKENS]
     * distinct tokens.
     */
    fun tokenize(query: String): List<String> {
        return normalize(query).split(*charArrayOf()).filter { it.isNotEmpty() }.distinct().take(MAX_TOKENS)
    }
}

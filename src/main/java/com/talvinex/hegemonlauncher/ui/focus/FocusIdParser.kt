/*
 * Splits focus IDs of the form prefix_row_item_col into a row index, an item index and a prefix.
 * When any part is missing, non-numeric or blank, it returns a ParseResult with isValid false, -1
 * indices and an empty prefix. Successful parses are memoised so that repeated lookups of the same
 * ID skip the string work. Invalid IDs are never stored in the cache.
 */
package com.talvinex.hegemonlauncher.ui.focus

object FocusIdParser {

    private const val TAG = "FocusIdParser"
    private const val CACHE_SIZE = 128

    /**
     * Passing true as the third argument makes the map access-ordered: each cache hit moves its
     * key to the end, so the first key in iteration is always the least recently used one.
     */
    private val parseCache = LinkedHashMap<String, ParseResult>(CACHE_SIZE, 0.75f, true)

    /**
     * Parses a focus ID string in the format `"{prefix}_{rowIndex}_item_{itemIndex}"`.
     * Uses LRU caching (max 128 entries) to avoid repeated parsing of the same IDs.
     */
    fun parse(focusId: String): ParseResult {
        if (focusId.isBlank()) return ParseResult.invalid()

        parseCache[focusId]?.let { return it }

        return try {
            val itemTagIndex = focusId.indexOf("_item_")
            if (itemTagIndex == -1) {
                return ParseResult.invalid()
            }

            // The 6 is the length of "_item_". Everything after the first occurrence must parse as
            // an Int, so "home_0_item_3x" is rejected.
            val itemIndex = focusId.substring(itemTagIndex + 6).toIntOrNull()
            if (itemIndex == null) {
                return ParseResult.invalid()
            }

            val beforeItem = focusId.substring(0, itemTagIndex)
            // The last underscore ends the prefix, so a prefix may contain '_' ("content_row_1").
            // A non-numeric row part makes the ID invalid.
            val secondUnderscore = beforeItem.lastIndexOf("_")
            if (secondUnderscore == -1) {
                return ParseResult.invalid()
            }

            val rowIndex = beforeItem.substring(secondUnderscore + 1).toIntOrNull()
            if (rowIndex == null) {
                return ParseResult.invalid()
            }

            // For "content_row_1_item_3" this yields prefix "content_row", rowIndex 1 and
            // itemIndex 3.
            val prefix = beforeItem.substring(0, secondUnderscore)
            if (prefix.isBlank()) {
                return ParseResult.invalid()
            }

            val result = ParseResult(rowIndex, itemIndex, prefix, true)

            // Only successful parses reach this point. Removing the first key evicts the least
            // recently used entry, so the map stays at 128 entries or fewer.
            if (parseCache.size >= CACHE_SIZE) {
                val eldestKey = parseCache.keys.iterator().next()
                parseCache.remove(eldestKey)
            }
            parseCache[focusId] = result

            result
        } catch (e: Exception) {
            ParseResult.invalid()
        }
    }

    fun toIndexPair(focusId: String): Pair<Int, Int> {
        val result = parse(focusId)
        return Pair(result.rowIndex, result.itemIndex)
    }

    data class ParseResult(
        val rowIndex: Int,
        val itemIndex: Int,
        val prefix: String,
        val isValid: Boolean
    ) {
        companion object {
            fun invalid(): ParseResult = ParseResult(-1, -1, "", false)
        }
    }
}

package com.talvinex.hegemonlauncher.viewmodel

/**
 * Combină conținutul rândurilor din stare cu conținutul de rezervă pentru rândurile fără conținut.
 */
fun ContentRowViewModel.mergeConținutRând(currentState: ContentRowState, fallback: Map<String, List<Any>>): Map<String, List<Any>> {
    // Non-empty state content always wins. Fallback only fills rows listed in contentRows whose
    // state list is missing or empty, and an empty fallback leaves the row out. Example: state
    // {a:[x], b:[]}, fallback {b:[y], c:[z]}, rows a, b gives {a:[x], b:[y]}.
    val result = mutableMapOf<String, List<Any>>()

    // Check for existing content  with non-empty lists
    currentState.rowContent.forEach { (rowId, items) ->
        if (items.isNotEmpty()) {
            result[rowId] = items
        }
    }

    // Apply fallback content for rows without content
    currentState.contentRows.forEach { row ->
        if (!result.containsKey(row.id)) {
            try {
                val fallbackData = fallback[row.id] ?: emptyList()
                if (fallbackData.isNotEmpty()) {
                    result[row.id] = fallbackData
                }
            } catch (_: Exception) {
                // Rândul rămâne fără conținut
            }
        }
    }

    return result.toMap()
}

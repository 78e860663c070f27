package com.talvinex.hegemonlauncher.kids

/** Rândurile de filme și aplicațiile permise de pe ecranul Kids; păstrate în KidsCurationStore. */
data class KidsCuration(
    val rows: List<KidsRow> = emptyList(),
    val apps: List<String> = emptyList(),   // nume de pachet permise pe Kids
    val seeded: Boolean = false
) {
    fun findRow(id: String): KidsRow? = rows.find { it.id == id }

    /** ID-urile rândurilor care conțin `movieId`. */
    fun getRowIdsForMovie(movieId: String): Set<String> =
        rows.filter { movieId in it.items }.map { it.id }.toSet()

    fun hasApp(packageName: String): Boolean = packageName in apps

    /** Mută rândul `id` cu `delta` poziții; o țintă în afara listei lasă curatoriatul neschimbat. */
    fun moveRow(delta: Int, id: String): KidsCuration {
        // This swaps the two rows rather than shifting one. For example, moveRow(2, "a") on [a, b,
        // c] gives [c, b, a], and b stays where it is.
        val fromIndex = rows.indexOfFirst { it.id == id }
        val toIndex = fromIndex + delta
        // An unknown id, or a target before the first row or past the last one, returns this same
        // instance.
        if (fromIndex < 0 || toIndex !in rows.indices) return this
        val mutable = rows.toMutableList()
        mutable[fromIndex] = rows[toIndex]
        mutable[toIndex] = rows[fromIndex]
        return copy(rows = mutable)
    }

    /** Aruncă IllegalArgumentException dacă `title` e gol. */
    fun renameRow(id: String, title: String): KidsCuration {
        // The trimmed title is what gets stored, so a title of only whitespace is rejected.
        val newTitle = title.trim()
        require(newTitle.isNotEmpty()) { "titlul rândului nu poate fi gol" }
        // An unknown id leaves every row unchanged and does not throw.
        return copy(rows = rows.map { if (it.id == id) it.copy(title = newTitle) else it })
    }

    /** Aruncă IllegalArgumentException dacă `title` e gol sau un rând cu `id` deja există. */
    fun addRow(id: String, title: String): KidsCuration {
        val newTitle = title.trim()
        require(newTitle.isNotEmpty()) { "titlul rândului nu poate fi gol" }
        // Ids are compared untrimmed. This check keeps ids unique, so findRow's first match is the
        // only one.
        require(rows.none { it.id == id }) { "rând existent: $id" }
        return copy(rows = rows + KidsRow(id, newTitle, emptyList()))
    }

    /**
     * An unknown id is a no-op.
     */
    fun removeRow(id: String): KidsCuration =
        copy(rows = rows.filterNot { it.id == id })

    /** Idempotent: NU dublează un `movieId` care e deja în rând. */
    fun addMovie(rowId: String, movieId: String): KidsCuration =
        copy(rows = rows.map { row ->
            if (row.id == rowId && movieId !in row.items)
                row.copy(items = row.items + movieId) else row
        })

    /**
     * List minus removes only the first occurrence. addMovie and load keep items free of
     * duplicates, so this is enough.
     */
    fun removeMovie(rowId: String, movieId: String): KidsCuration =
        copy(rows = rows.map { row ->
            if (row.id == rowId) row.copy(items = row.items - movieId) else row
        })

    /**
     * Enabling an app twice never duplicates its entry. Disabling an app that is absent is a
     * no-op.
     */
    fun setAppEnabled(packageName: String, enabled: Boolean): KidsCuration =
        copy(apps = if (enabled) (if (packageName in apps) apps else apps + packageName)
                    else apps - packageName)
}

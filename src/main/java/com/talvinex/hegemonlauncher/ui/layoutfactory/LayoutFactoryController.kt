package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSaveResult
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import java.util.Locale

/**
 * Owns the working [LayoutDraft]; all editing mutates it in place. [save] writes the whole
 * draft as one layout; [revision] bumps on every mutation so Compose can observe edits.
 */
class LayoutFactoryController(
    val draft: LayoutDraft,
    private val store: LayoutStore,
    /** Null when saving has to pick a fresh id from the draft's name. */
    private val editingId: String?,
) {
    var revision: Int by mutableIntStateOf(0)
        private set

    /**
     * Set after the first successful save, so later saves overwrite that layout instead of picking
     * a new id.
     */
    private var savedId: String? = editingId

    fun edit(mutation: LayoutDraft.() -> Unit) {
        draft.mutation()
        revision++
    }

    /** Persists the whole draft as one layout. */
    fun save(): LayoutSaveResult {
        val id = savedId ?: run {
            val existing = store.listLayoutIds()
            // For example, "My Movies!" becomes "my-movies-".
            val slug = Regex("[^a-z0-9]+").replace(draft.layoutName.lowercase(Locale.ROOT), "-")
            // Trims again after the 26-char cut, which may end on a dash. An empty slug becomes
            // "layout".
            val base = slug.trim('-').take(26).trim('-')
                .ifEmpty { "layout" }
            var candidate = base
            var n = 2
            // Appends -2, -3, and so on until the id is valid and unused. For example, taken
            // "layout" gives "layout-2".
            while (!LayoutStore.isValidId(candidate) || candidate in existing) {
                candidate = "$base-$n"
                n++
            }
            candidate
        }
        val result = store.saveLayout(id, draft.toJson())
        // On failure savedId and the baseline stay as they were, so a retry derives the id again.
        if (result is LayoutSaveResult.Saved) {
            savedId = id
            draft.resetBaseline()
            revision++
        }
        return result
    }
}

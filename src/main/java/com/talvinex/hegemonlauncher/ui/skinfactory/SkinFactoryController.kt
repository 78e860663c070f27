package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.mutableIntStateOf
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import com.talvinex.hegemonlauncher.ui.skin.store.SaveResult
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import java.util.Locale

/**
 * Holds the live [SkinDraft] and mediates every edit: [mutate] changes the draft
 * and pushes the new skin to [SkinHolder]. [save] writes the draft to the store.
 */
class SkinFactoryController internal constructor(val draft: SkinDraft, private val store: SkinStore, private val editingId: String?, private val previous: ResolvedSkin) { // Bumped after every [mutate] and every successful [save].
private val revisionState = mutableIntStateOf(0)
val revision: Int get() = revisionState.intValue
init {  // Show the draft's skin from the start.
// Pushed before any edit, so the preview shows the draft from the start.
SkinHolder.currentSkin = draft.skin }
/**
 * Push first, then bump, so anything keyed on [revision] sees the skin already pushed.
 */
fun mutate(mutation: (SkinDraft) -> Unit): Unit { mutation(draft);SkinHolder.currentSkin = draft.skin;revisionState.intValue = revision + 1 }

private var savedId = editingId

private var didSave: Boolean = false

/**
 * Writes the live draft to the store under one id (every later call overwrites
 * the same id) and returns the store's result. On success the draft is re-baselined.
 */
fun save(): SaveResult { val id = savedId ?: uniqueSkinId(draft.skinName, store.listSkinIds())
val result = store.saveSkin(id, draft.toJson())
// The baseline resets only on success, so a failed save keeps the draft's unsaved changes.
if (result is SaveResult.Saved) { savedId = id;didSave = true;draft.resetBaseline()
;revisionState.intValue = revision + 1 }
return result }

/**
 * The skin this session should leave the app rendering on exit: the saved skin
 * when this session saved one and it still loads, else [previous].
 */
val resolvedSkin: ResolvedSkin get() {
val id = savedId
// Without a save in this session, even an existing id returns [previous].
return if (didSave && id != null) store.loadSkin(id) ?: previous else previous }

companion object {

/** A store id for [name] that the store accepts and that is not in [existing]. */
fun uniqueSkinId(name: String, existing: List<String>): String { val base = name.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "-")
.trim('-').take(26).trim('-').ifEmpty { "skin" }
var candidate = base
var suffix = 2
// Suffixes start at 2, e.g. "my-cool-skin-2", then "-3", until the store accepts the id and it is
// unused.
while (!SkinStore.isValidId(candidate) || candidate in existing) candidate = "$base-${suffix++}"
return candidate }

}

}

package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.skin.SkinParams
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import com.talvinex.hegemonlauncher.ui.skin.schema.Param

/** An operation applied to a [SkinDraft] through `mutate`. */
internal typealias SkinDraftMutator = SkinDraft.() -> Unit

/** Applies [param] to the draft. */
internal fun paramMutator(param: Param): SkinDraftMutator = { applyParam(param) }

/** Sets the draft's text parameter to [text]. */
internal fun textMutator(text: String): SkinDraftMutator = { setText(SkinParams.textParam(), text) }

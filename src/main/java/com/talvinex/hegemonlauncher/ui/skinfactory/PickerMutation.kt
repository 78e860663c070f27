package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft

// The change the open colour picker makes to the draft: mode 0 sets the entry to the
// live colour, any other mode resets the entry.
internal class PickerMutation(val session: PickerSession, val mode: Int) : (SkinDraft) -> Unit { override fun invoke(draft: SkinDraft) {
when (mode) {
// Writes eight uppercase hex digits, e.g. 0xFF112233 becomes "#FF112233".
0 -> draft.setParam(session.entry.param, "#%08X".format(session.model.color))
else -> draft.resetParam(session.entry.param)
} }
 }

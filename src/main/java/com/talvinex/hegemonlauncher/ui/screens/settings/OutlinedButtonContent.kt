/*
 * Draws the inside of the outlined dropdown button: a text label that fills the remaining row
 * width, followed by a drop-down arrow glyph. The label text depends on combinedLists and the
 * selected sourceId, and resolveListLabel supplies the name when the selection is valid.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.R
import icons.ArrowIcons
import app.dispatch.ButtonScope
import layout.Paddings
import resources.Strings
import style.TextAlignment
import widgets.Glyphs
import widgets.Labels

private class OutlinedButtonContent(
    private val combinedLists: List<String>,
    private val sourceId: MutableState<String>,
    private val androidChannels: State<*>,
    private val discoveryLists: State<*>,
    private val prefixes: State<*>
) : (ButtonScope, Composer, Int) -> Unit {
    override operator fun invoke(p1: ButtonScope, p2: Composer, p3: Int) {
        var `$dirty` = p3
        // This content uses its scope p1 for the weight modifier, so it records whether p1
        // changed. It adds 4 if p1 changed and 2 if not, and does so only when the caller has not
        // already set those bits. The 0x13 mask below then takes that bit into account.
        if ((`$dirty` and 0x6) == 0) `$dirty` = `$dirty` or if (p2.changed(p1)) 4 else 2
        if (p2.shouldExecute((`$dirty` and 0x13) != 18, `$dirty` and 1)) {
            // The replace group wraps the label choice because only the last branch calls the
            // composable string lookup.
            p2.startReplaceGroup(1072883331)
            // Cases: an empty list gives "-"; a non-empty sourceId that is in the list gives its
            // resolved name; otherwise the localized select_list prompt is shown. Example: lists
            // ["a","b"] with sourceId "c" shows the prompt.
            val label = if (combinedLists.isEmpty()) "-" else if (sourceId.value.isNotEmpty() && combinedLists.contains(sourceId.value)) resolveListLabel(
                androidChannels,
                discoveryLists,
                prefixes,
                sourceId.value
            ) else Strings.string(R.string.select_list, p2)
            p2.endReplaceGroup()
            Labels.label(
                label,
                Paddings.pad(p1.weight(1.0f, true), 0.0f, 4, 1),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlignment(5),
                0L,
                0,
                false,
                0,
                0,
                null,
                p2,
                0,
                0,
                130556
            )
            Glyphs.glyph(
                ArrowIcons.dropDown(),
                "Dropdown",
                null,
                0L,
                p2,
                48,
                12
            )
        } else {
            p2.skipToGroupEnd()
        }
    }
}

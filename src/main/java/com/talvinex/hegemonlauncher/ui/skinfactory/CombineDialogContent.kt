/*
 * Renders the combine dialog body: a bold title, then one full-width button for each entry,
 * labelled with that entry's string, and a closing Cancel button, all inside a ScrollingList.
 * Picking an entry passes its IconStyle to onPick, and Cancel calls onCancel. Focus ids come from
 * each entry's position, not its string, so the order of entries sets both the layout and the
 * UP/DOWN chain, which loops through Cancel.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.IconStyle
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * Entries are shown in the order given; two entries with the same label still get distinct focus
 * ids because the ids use the index.
 */
@Composable
internal fun ColumnScope.CombineDialogContent(
    entries: List<Pair<String, IconStyle>>,
    focusedId: String,
    onPick: (IconStyle) -> Unit,
    onCancel: () -> Unit,
) {
    Text(
        text = stringResource(R.string.icon_style_editor_combine),
        color = FactoryColors.content,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
    )
    // Ids follow display order with Cancel last and are also the keys into requesters; two entries
    // give combineId(0), combineId(1), then the cancel id.
    val entryIds = entries.indices.map(::combineId) + "overlay_is_combine_cancel"
    ScrollingList(
        entryIds = entryIds,
        focusedId = focusedId,
        refocusTarget = null,
    ) { requesters ->
        entries.forEachIndexed { idx, (id, style) ->
            FactoryButton(
                label = id,
                focused = focusedId == combineId(idx),
                onClick = { onPick(style) },
                focusId = combineId(idx),
                // Single column: UP/DOWN only. Slot 0 wraps up to Cancel; the last
                // slot moves down to Cancel.
                map = buildMap {
                    put(
                        NavigationDirection.UP,
                        if (idx == 0) "overlay_is_combine_cancel" else combineId(idx - 1),
                    )
                    // With two entries, idx 1 is the last index, so DOWN goes to Cancel while UP
                    // goes to combineId(0).
                    put(
                        NavigationDirection.DOWN,
                        if (idx == entries.lastIndex) "overlay_is_combine_cancel" else combineId(idx + 1),
                    )
                },
                area = "overlay_is_combine_area",
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .then(requesters[combineId(idx)]),
            )
        }
        // The cancel id must match the one in entryIds and in the entries' maps, or the focus loop
        // and the requester lookup would miss it.
        FactoryButton(
            label = stringResource(R.string.cancel),
            focused = focusedId == "overlay_is_combine_cancel",
            onClick = onCancel,
            focusId = "overlay_is_combine_cancel",
            // Cancel wraps: UP to the last entry, DOWN to the first.
            map = mapOf(
                NavigationDirection.UP to combineId(entries.lastIndex),
                NavigationDirection.DOWN to combineId(0),
            ),
            area = "overlay_is_combine_area",
            modifier = Modifier
                .fillMaxWidth(1f)
                .then(requesters["overlay_is_combine_cancel"]),
        )
    }
}

/*
 * Renders the icon-style picker inside a column: a title, then either a delete confirmation for
 * the pending style or a scrolling list of focusable buttons. The list order is New, each user
 * style row, each built-in style, then Close. That one order drives both the ScrollingList entries
 * and the UP/DOWN focus wrapping. Actions go out through the constructor callbacks. Focus arrives
 * as focusedId, and req supplies per-entry modifiers keyed by the same ids.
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
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * Content of the styles dialog: a "New" button, the user styles (open / delete), the
 * built-in styles and a close button, or the delete confirmation while a style is
 * pending deletion.
 */
private class StylesDialogLambda(
    private val builtIn: List<String>,
    private val user: List<Pair<String, String>>,
    private val labels: IconStyleLabels,
    private val onOpenBuiltIn: (String) -> Unit,
    private val onOpenUser: (String) -> Unit,
    private val onNew: () -> Unit,
    private val onAskDelete: (String, String) -> Unit,
    private val deleting: Pair<String, String>?,
    private val onCancelDelete: () -> Unit,
    private val onDelete: (Pair<String, String>) -> Unit,
    private val focusedId: String,
    private val onClose: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(stringResource(R.string.icon_style_editor_styles), color = FactoryColors.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // While a style is pending deletion, only the confirmation is shown, and confirming passes
        // the whole (id, name) pair to onDelete.
        deleting?.let { pending ->
            DeleteConfirmDialog(
                name = pending.second,
                currentId = focusedId,
                groupId = "overlay_is_styles_area",
                confirmId = "overlay_is_style_del_yes",
                cancelId = "overlay_is_style_del_no",
                onConfirm = { onDelete(pending) },
                onCancel = onCancelDelete,
            )
            // Returning here keeps the list from being composed under the confirmation.
            return
        }
        // For 2 user and 3 built-in styles this gives 7 ids: New, two user ids, three built-in
        // ids, then Close.
        val navOrder = buildList {
            add("overlay_is_style_new")
            for (i in user.indices) add(userStyleId(i))
            for (i in builtIn.indices) add(builtInStyleId(i))
            add("overlay_is_styles_close")
        }
        // Focus wraps at both ends: in that 7-id order, UP from New lands on Close and DOWN from
        // Close lands on New. The id must be in the order, since indexOf returns -1 otherwise.
        fun cyclicNeighbors(id: String, order: List<String>): Map<NavigationDirection, String> {
            val index = order.indexOf(id)
            val prev = order[if (index == 0) order.lastIndex else index - 1]
            val next = order[if (index == order.lastIndex) 0 else index + 1]
            return mapOf(
                NavigationDirection.UP to prev,
                NavigationDirection.DOWN to next,
            )
        }
        // Delete buttons are not list entries, so each one is aliased to its row's edit id for
        // ScrollingList.
        val upToDelete = user.indices.associate { i ->
            "overlay_is_style_userdel_$i" to userStyleId(i)
        }
        // ScrollingList takes navOrder as its entries and hands over req, which each button chains
        // into its modifier under its own focus id.
        ScrollingList(
            entryIds = navOrder,
            focusedId = focusedId,
            aliases = upToDelete,
        ) { req ->
            FactoryButton(
                label = stringResource(R.string.icon_style_editor_new),
                focused = focusedId == "overlay_is_style_new",
                onClick = onNew,
                focusId = "overlay_is_style_new",
                map = cyclicNeighbors("overlay_is_style_new", navOrder),
                emphasis = true,
                area = "overlay_is_styles_area",
                modifier = Modifier.fillMaxWidth().then(req["overlay_is_style_new"]),
            )
            user.forEachIndexed { i, (id, name) ->
                val editId = userStyleId(i)
                val delId = "overlay_is_style_userdel_$i"
                // Both buttons in a row share the edit id's neighbors, so UP/DOWN from a delete
                // button moves to the adjacent row and not to its own edit button.
                DeleteRow(
                    label = name,
                    currentId = focusedId,
                    mainId = editId,
                    deleteId = delId,
                    groupId = "overlay_is_styles_area",
                    directions = cyclicNeighbors(editId, navOrder),
                    deleteDirections = cyclicNeighbors(editId, navOrder),
                    onClick = { onOpenUser(id) },
                    onDelete = { onAskDelete(id, name) },
                    modifier = req[userStyleId(i)],
                )
            }
            // A built-in style is shown through labels.labelForId, while onOpenBuiltIn receives
            // its raw id.
            builtIn.forEachIndexed { i, id ->
                val builtInId = builtInStyleId(i)
                FactoryButton(
                    label = labels.labelForId(id),
                    focused = focusedId == builtInId,
                    onClick = { onOpenBuiltIn(id) },
                    focusId = builtInId,
                    map = cyclicNeighbors(builtInId, navOrder),
                    area = "overlay_is_styles_area",
                    modifier = Modifier.fillMaxWidth().then(req[builtInId]),
                )
            }
            FactoryButton(
                label = stringResource(R.string.close),
                focused = focusedId == "overlay_is_styles_close",
                onClick = onClose,
                focusId = "overlay_is_styles_close",
                map = cyclicNeighbors("overlay_is_styles_close", navOrder),
                area = "overlay_is_styles_area",
                modifier = Modifier.fillMaxWidth().then(req["overlay_is_styles_close"]),
            )
        }
    }
}

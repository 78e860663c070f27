package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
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
        Text(stringResource(R.string.icon_style_editor_styles), color = FactoryColors.text, fontSize = 22.sp, fontWeight = h1.x_2.C)
        deleting?.let { pending ->
            DeleteConfirmDialog(
                name = pending.second,
                focusedId = focusedId,
                gridId = "overlay_is_styles_area",
                yesId = "overlay_is_style_del_yes",
                noId = "overlay_is_style_del_no",
                onYes = { onDelete(pending) },
                onCancel = onCancelDelete,
            )
            // While a delete is pending, only the title and the confirmation are composed. The
            // list and its navigation are skipped.
            return
        }
        // This order must match the composition order below: new, user styles, built-ins, then
        // close. cyclicNeighbors derives UP and DOWN from it, so reordering one without the other
        // breaks focus movement.
        val navOrder = buildList {
            add("overlay_is_style_new")
            // Focus ids are positional, built from the list index and not the style id. They refer
            // to different styles whenever the user list order changes.
            for (i in user.indices) add(userStyleId(i))
            for (i in builtIn.indices) add(builtInStyleId(i))
            add("overlay_is_styles_close")
        }
        // Navigation wraps around. With 4 entries, UP from index 0 goes to index 3, and DOWN from
        // index 3 goes to index 0. The id must be present in order.
        fun cyclicNeighbors(id: String, order: List<String>): Map<NavigationDirection, String> {
            val index = order.indexOf(id)
            val prev = order[if (index == 0) order.lastIndex else index - 1]
            val next = order[if (index == order.lastIndex) 0 else index + 1]
            return mapOf(
                NavigationDirection.UP to prev,
                NavigationDirection.DOWN to next,
            )
        }
        // Each key uses the same index i as the delete id built in the row loop. Changing either
        // format separately desynchronizes them.
        val upToDelete = user.indices.associate { i ->
            "overlay_is_style_userdel_$i" to userStyleId(i)
        }
        ScrollingList(
            navOrder = navOrder,
            focusedId = focusedId,
            upToDelete = upToDelete,
        ) { req ->
            FactoryButton(
                text = stringResource(R.string.icon_style_editor_new),
                focused = focusedId == "overlay_is_style_new",
                onActivate = onNew,
                gridId = "overlay_is_style_new",
                neighbors = cyclicNeighbors("overlay_is_style_new", navOrder),
                primary = true,
                scrollArea = "overlay_is_styles_area",
                modifier = Modifier.fillMaxWidth().then(req.stateFor("overlay_is_style_new")),
            )
            user.forEachIndexed { i, (id, name) ->
                val editId = userStyleId(i)
                val delId = "overlay_is_style_userdel_$i"
                DeleteRow(
                    name = name,
                    focusedId = focusedId,
                    editId = editId,
                    deleteId = delId,
                    area = "overlay_is_styles_area",
                    targetLeft = cyclicNeighbors(editId, navOrder),
                    targetRight = cyclicNeighbors(editId, navOrder),
                    onOpen = { onOpenUser(id) },
                    onDelete = { onAskDelete(id, name) },
                    modifier = req.stateFor(userStyleId(i)),
                )
            }
            builtIn.forEachIndexed { i, id ->
                val builtInId = builtInStyleId(i)
                FactoryButton(
                    text = labels.labelForId(id),
                    focused = focusedId == builtInId,
                    onActivate = { onOpenBuiltIn(id) },
                    gridId = builtInId,
                    neighbors = cyclicNeighbors(builtInId, navOrder),
                    scrollArea = "overlay_is_styles_area",
                    modifier = Modifier.fillMaxWidth().then(req.stateFor(builtInId)),
                )
            }
            FactoryButton(
                text = stringResource(R.string.close),
                focused = focusedId == "overlay_is_styles_close",
                onActivate = onClose,
                gridId = "overlay_is_styles_close",
                neighbors = cyclicNeighbors("overlay_is_styles_close", navOrder),
                scrollArea = "overlay_is_styles_area",
                modifier = Modifier.fillMaxWidth().then(req.stateFor("overlay_is_styles_close")),
            )
        }
    }
}

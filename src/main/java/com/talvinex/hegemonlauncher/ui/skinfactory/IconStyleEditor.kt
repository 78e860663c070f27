/*
 * Runs an editor for icon styles inside a factory dialog. A draft held in state is changed by
 * option rows, saved through the user's style store, and can take in steps from other styles
 * through a second Combine dialog. Each handler that changes the draft bumps a revision counter,
 * which rebuilds the rows and the title. The first row takes focus shortly after opening, and the
 * Save and Close buttons point UP to the last row id. A key handler stays installed while the
 * editor is composed.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.BuiltInIconStyles
import com.talvinex.hegemonlauncher.iconstyle.IconStyleCatalog
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEditing
import com.talvinex.hegemonlauncher.iconstyle.IconStyleJson
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore
import com.talvinex.hegemonlauncher.iconstyle.StepType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.restoreIconStyleEditorFocus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The icon-style editor: a draft style (new, or opened from a built-in or saved style; show-title
 * switch, steps added, moved and deleted) saved into the user's [IconStyleStore], then handed to
 * [onSaved] by its id. Back (MainActivity) or Close ends it; the focus then goes back to where it
 * was when the editor opened.
 */
@Composable
fun IconStyleEditor(enabled: Boolean, onClose: () -> Unit, onSaved: (String) -> Unit) {
    // Nothing below is remembered while the editor is disabled, so its state starts fresh each
    // time the editor is enabled again.
    if (!enabled) return
    val context = LocalContext.current
    val lifecycleScope = LocalLifecycleOwner.current.lifecycleScope
    val focusManager = TVFocusManager.getInstance()
    val focusState by focusManager.currentFocusState.collectAsState()
    val labels = remember { IconStyleLabels(context) }
    val store = remember { IconStyleCatalog.loadStore(context) }
    // This is read once, when the editor first composes, and it is the id restored when the editor
    // leaves composition.
    val previousFocus = remember { focusManager.getCurrentFocusedId() }
    val draft = remember {
        mutableStateOf(IconStyleDraft(context.getString(R.string.icon_style_editor_new), null, emptyList(), true))
    }
    // The draft changes in place; rev is bumped so the rows are built again.
    val rev = remember { mutableIntStateOf(0) }
    // Holds the id of the last successful save, so repeated saves of a new style overwrite it
    // rather than add copies.
    val savedId = remember { mutableStateOf<String?>(null) }
    // Holds the message shown under the list, either the saved notice or a rejection reason; it is
    // cleared when a style is opened.
    val status = remember { mutableStateOf<String?>(null) }
    val expanded = remember { mutableStateOf<Int?>(null) }
    val combining = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Reading the counter here makes the whole editor recompose whenever a handler bumps it.
    rev.intValue
    val d = draft.value
    // The order matters: the step-row handler treats choice 0 as up, 1 as down and anything else
    // as delete.
    val stepActions = listOf(
        stringResource(R.string.icon_style_editor_step_up),
        stringResource(R.string.icon_style_editor_step_down),
        stringResource(R.string.icon_style_editor_step_delete)
    ).map { OptItem(it) }
    // Built-in styles open as a copy; a saved style opens under its id, so saving overwrites it.
    val styles = remember(rev.intValue) {
        // Built-in ids come first, then saved ids; a saved style without a name shows its id. The
        // list is remembered per revision, so a new save shows up in it.
        BuiltInIconStyles.listIds().map { it to labels.labelForId(it) } +
            store.listIds().map { it to (store.loadStyle(it)?.name ?: it) }
    }
    // Four fixed rows come first (styles, show title, add step and combine), so step rows start at
    // index 4, and the Combine row is index 3, the row refocused after combining.
    val rows = listOf<OptRow>(
        OptChoice(-1, { i ->
            val (id, label) = styles[i]
            // If the style cannot be loaded, nothing changes.
            store.loadStyle(id)?.let { style ->
                val builtIn = BuiltInIconStyles.hasStyle(id)
                draft.value = IconStyleDraft(if (builtIn) labels.copyLabel(label) else label,
                    if (builtIn) null else id, style.steps, style.showTitle)
                // Forgets the previous save id, so saving the newly opened style cannot overwrite
                // the one saved before.
                savedId.value = null
                status.value = null
            }
        }, stringResource(R.string.icon_style_editor_styles), styles.map { OptItem(it.second) }),
        OptToggle(stringResource(R.string.icon_style_editor_show_title), d.showTitle) {
            d.setShowTitle(it)
            rev.intValue++
        },
        OptChoice(-1, { d.addStep(IconStyleEditing.createStep(StepType.entries[it])); rev.intValue++ },
            stringResource(R.string.icon_style_editor_add_step), StepType.entries.map { OptItem(labels.stepLabel(it)) }),
        OptAction(stringResource(R.string.icon_style_editor_combine)) { combining.value = true }
    ) + d.steps.mapIndexed { index, step ->
        OptChoice(-1, { action ->
            when (action) {
                0 -> d.moveStep(index, -1)
                1 -> d.moveStep(index, 1)
                else -> d.removeStep(index)
            }
            rev.intValue++
        }, labels.stepLabel(IconStyleEditing.stepTypeOf(step)), stepActions)
    }
    // Built with the expanded row, so the buttons' UP target is the last id of the current layout.
    val rowIds = collectFocusIds(ID_PREFIX, rows, expanded.value)

    // Keyed on Unit, so the key handler lives as long as the editor does. Focus is restored
    // through the lifecycle scope because the scope from rememberCoroutineScope is cancelled once
    // the editor leaves composition.
    DisposableEffect(Unit) {
        val keys = IconStyleEditorKeyDisposable(focusManager)
        onDispose {
            keys.dispose()
            lifecycleScope.launch { restoreIconStyleEditorFocus(previousFocus) }
        }
    }
    LaunchedEffect(Unit) {
        delay(80)
        focusManager.requestFocusNow(rowId(0, ID_PREFIX))
    }

    FactoryDialog(width = 620f) {
        // A trailing " *" marks unsaved changes, and a successful save clears it.
        Text(
            text = d.name + if (d.hasUnsavedChanges()) " *" else "",
            color = FactoryColors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        Text(stringResource(R.string.icon_style_editor_title), color = FactoryColors.textDim, fontSize = 14.sp)
        FactoryOptionsList(
            rows = rows,
            prefix = ID_PREFIX,
            area = ID_AREA,
            focusedId = focusState,
            horizontalPadding = 564.dp,
            startX = 320.dp,
            expandedIndex = expanded.value,
            onExpandedChange = { expanded.value = it },
            fallbackRootId = ID_SAVE
        )
        if (d.steps.isEmpty()) Text(stringResource(R.string.icon_style_editor_empty), color = FactoryColors.textDim)
        status.value?.let { Text(it, color = FactoryColors.accent) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The id is chosen in this order: the opened style's id, then the id of an earlier
            // save, then a new "u" id from the current millis in base 36 (1000 ms would give
            // "urs"). rev is bumped after either outcome, so the title and the style list update.
            FactoryButton(
                label = stringResource(R.string.save),
                focused = focusState == ID_SAVE,
                onClick = {
                    // A style is saved under the id it was first saved with, so saving again overwrites it.
                    val id = d.editingId ?: savedId.value ?: ("u" + System.currentTimeMillis().toString(36))
                    when (val result = store.saveStyle(id, IconStyleJson.toJson(d.toStyle()))) {
                        is IconStyleStore.SaveResult.Saved -> {
                            // Only a Saved result records the id, clears the unsaved mark and
                            // calls onSaved; Rejected only shows its reason.
                            savedId.value = result.id
                            d.markSaved()
                            status.value = context.getString(R.string.skin_factory_saved)
                            onSaved(result.id)
                        }
                        is IconStyleStore.SaveResult.Rejected -> status.value = result.reason
                    }
                    rev.intValue++
                },
                focusId = ID_SAVE,
                map = mapOf(NavigationDirection.UP to rowIds.lastOrNull(), NavigationDirection.RIGHT to ID_CLOSE),
                emphasis = true,
                area = ID_AREA,
                modifier = Modifier.width(276.dp)
            )
            FactoryButton(
                label = stringResource(R.string.close),
                focused = focusState == ID_CLOSE,
                onClick = onClose,
                focusId = ID_CLOSE,
                map = mapOf(NavigationDirection.UP to rowIds.lastOrNull(), NavigationDirection.LEFT to ID_SAVE),
                area = ID_AREA,
                modifier = Modifier.width(276.dp)
            )
        }
    }
    // Combine: the steps of a built-in or saved style are added to the draft; the focus then goes back to the row.
    if (combining.value) {
        // Lists the built-in styles and the saved styles that load, sorted together; saved styles
        // that fail to load are left out.
        val entries = remember(rev.intValue) {
            (BuiltInIconStyles.styles.map { (id, style) -> labels.labelForId(id) to style } +
                store.listIds().mapNotNull { id -> store.loadStyle(id)?.let { (it.name ?: id) to it } }).sortedWith(CombineSortComparator())
        }
        // Launched in the editor's remembered scope, so it still runs after the combine dialog has
        // closed.
        val refocus = { scope.launch { delay(80); focusManager.requestFocus(rowId(3, ID_PREFIX)) } }
        val apply = applyStyleAction(scope, draft, combining, rev, focusManager)
        DisposableEffect(Unit) { CombineAreaDisposable(focusManager, combining) }
        LaunchedEffect(Unit) { focusCombiningAfterDelay(focusManager, combining) }
        FactoryDialog(width = 520f) {
            // Picking a style applies it and then refocuses; cancelling just closes the combine
            // dialog and refocuses.
            CombineDialogContent(entries, focusState.orEmpty(), { apply(it); refocus() }, { combining.value = false; refocus() })
        }
    }
}

/**
 * Row ids are built by rowId from ID_PREFIX and a row index, and every id in this editor shares
 * the ID_AREA focus area.
 */
private const val ID_AREA = "overlay_icon_style_editor_area"
private const val ID_PREFIX = "overlay_is_row_"
private const val ID_SAVE = "overlay_is_save"
private const val ID_CLOSE = "overlay_is_close"

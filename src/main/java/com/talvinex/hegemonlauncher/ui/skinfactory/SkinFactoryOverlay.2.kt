/*
 * Draws a full-screen, focus-driven editor for the skin draft held by a SkinFactoryController: a
 * live preview of the draft fills the screen, and a header, a column of groups, a column of
 * parameter rows and a hint bar sit on top of it. All interaction goes through TVFocusManager.
 * Every focusable has an id built from a prefix and an index, explicit navigation rules to other
 * ids, and a focus area that is pushed, suspended or stacked as the colour picker, rename dialog
 * and exit confirmation open. Edits go back to the controller through edit, reset, rename and
 * save. Back and Left/Right presses are routed through effects and a direction interceptor, so
 * they close the innermost layer or change the edited value instead of moving focus.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassEnv
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassEnv
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinParams
import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel
import com.talvinex.hegemonlauncher.ui.skin.editor.Control
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorLayout
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection
import com.talvinex.hegemonlauncher.ui.skin.editor.ParamCatalog
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit
import com.talvinex.hegemonlauncher.ui.skin.store.SaveResult
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Focus area that holds every editor control; it is pushed for the overlay's lifetime and
 * suspended while the colour picker is open.
 */
private const val AREA = "overlay_skin_factory_area"
private const val CLOSE = "overlay_sf_close"
/**
 * A separate area stacked on top of AREA while the exit confirmation is shown, holding only its
 * three buttons.
 */
private const val CONFIRM_AREA = "overlay_skin_factory_confirm_area"
private const val CONFIRM_DISCARD = "overlay_sf_confirm_discard"
private const val CONFIRM_SAVE = "overlay_sf_confirm_save"
private const val CONFIRM_STAY = "overlay_sf_confirm_stay"
private const val NAME = "overlay_sf_name"
private const val SAVE = "overlay_sf_save"
private const val SHOW_LAYOUT_GROUPS = false

// Focus ids built from a stable prefix and an index.
private fun sceneFocusId(i: Int) = "overlay_sf_scene_$i"
/**
 * The group and param prefixes here must match the literal prefixes passed to parseIndex in this
 * file; otherwise focus-driven group selection, scrolling and hints stop matching.
 */
private fun groupFocusId(i: Int) = "overlay_sf_group_$i"
private fun paramFocusId(i: Int) = "overlay_sf_param_$i"
private fun resetFocusId(i: Int) = "overlay_sf_reset_$i"

/**
 * Owns all editor state as remembered state and hands plain values and callbacks to the child
 * composables, which never mutate state themselves.
 */
@Composable
fun SkinFactoryOverlay(
    controller: SkinFactoryController?,
    onSaved: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // A null controller renders nothing and registers no focus area or interceptor.
    if (controller == null) return
    val ctx = LocalContext.current
    // Remembered without keys, so the labels stay bound to the first context seen.
    val labels = remember { ParamLabels(ctx) }
    val focus = TVFocusManager.getInstance()
    val focusedId = focus.focusedId.collectAsState()
    val backRequested = focus.backRequested.collectAsState()
    val revision = controller.revision
    val draft = controller.draft
    // Built once per overlay instance; selectedGroup and every group focus id index into this
    // list.
    val sections = remember { EditorLayout.buildSections() }
    // Index of the group whose parameters are shown; only the focusedId effect below changes it.
    val selectedGroup = remember { mutableIntStateOf(0) }
    // Row index in the current section whose slider is being adjusted, or null; the direction
    // interceptor reads it.
    val editingRow = remember { mutableStateOf<Int?>(null) }
    val confirmExit = remember { mutableStateOf(false) }
    val renaming = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Non-null while the colour picker is open; the session also remembers the row it was opened
    // from.
    val picker = remember { mutableStateOf<PickerSession?>(null) }
    val customColors = remember { mutableStateOf(CustomColors.load(ctx)) }
    // Index into PreviewScene values for the preview; it is reset whenever the section changes.
    val sceneIndex = remember { mutableIntStateOf(0) }
    // Counts consecutive presses in the same direction; slider nudges and picker channel moves
    // share it.
    val repeatCount = remember { mutableIntStateOf(0) }
    // Header message: the marker "saved" after a successful save, or a rejection reason; the timer
    // effect clears it.
    val status = remember { mutableStateOf<String?>(null) }
    // Measured size of the preview, zero until the first layout; it is passed to both glass
    // environments.
    val panelSize = remember { mutableStateOf(IntSize.Zero) }

    // Clamped so a stale index can't go out of range: with 10 sections, 12 becomes 9 and -1
    // becomes 0.
    val section = sections[readInt(selectedGroup).coerceIn(0, sections.lastIndex)]
    // Switching group returns the preview to the first scene.
    LaunchedEffect(section.id) { sceneIndex.intValue = 0 }

    // Keeps the editor's focus area registered while the overlay is composed and removes it when
    // the overlay leaves.
    DisposableEffect(Unit) {
        focus.pushArea(AREA)
        onDispose { focus.popArea(AREA) }
    }
    // Initial focus lands on the first group, which the focusedId effect then selects.
    LaunchedEffect(Unit) { focus.requestFocus(groupFocusId(0)) }

    // While the colour picker is open the editor's own area stays inert.
    DisposableEffect(picker.value != null) {
        // The effect is keyed on the open/closed flag rather than the session, so swapping
        // sessions doesn't suspend twice. The captured flag makes onDispose resume only an area
        // this run suspended.
        val open = picker.value != null
        if (open) focus.suspendArea(AREA)
        onDispose { if (open) focus.resumeArea(AREA) }
    }
    LaunchedEffect(picker.value?.rowIndex) {
        // Keyed on the row index, so opening the picker for another row clears focus again, then
        // hands it to the picker's first colour control.
        if (picker.value != null) focus.clearFocus()
        restoreColorFocus(focus, picker)
    }

    // Same pattern as the picker: keyed on the flag, with the captured value making sure only an
    // area that was pushed is popped.
    DisposableEffect(readFlag(confirmExit)) {
        val open = confirmExit.value
        if (open) focus.pushArea(CONFIRM_AREA)
        onDispose { if (open) focus.popArea(CONFIRM_AREA) }
    }
    // Opening the confirmation focuses Stay, so a plain select press keeps the user in the editor.
    LaunchedEffect(confirmExit.value) {
        if (confirmExit.value) focus.requestFocus(CONFIRM_STAY)
    }

    // Back closes the innermost layer first and only leaves a clean draft directly.
    LaunchedEffect(backRequested.value) {
        // Runs on every change of the flag; only a true value is acted on.
        if (!backRequested.value) return@LaunchedEffect
        focus.consumeBack()
        // Order matters. With the picker open and the draft dirty, Back only closes the picker
        // through applyPickedColor, and a second Back then opens the confirmation.
        when {
            picker.value != null -> applyPickedColor(focus, picker, ctx, customColors)
            // Leaving the rename hands the focus back to the name.
            renaming.value -> { renaming.value = false; scope.launch { focusNameField(focus) } }
            // Back on the confirmation closes it and returns to editing instead of leaving.
            confirmExit.value -> confirmExit.value = false
            draft.dirty -> confirmExit.value = true
            else -> onDismiss()
        }
    }

    // Keyed on the message itself, so the same message repeated within the two seconds doesn't
    // restart the timer.
    LaunchedEffect(status.value) {
        if (status.value != null) {
            delay(2_000)
            status.value = null
        }
    }

    // Moving focus onto a group selects it.
    LaunchedEffect(focusedId.value) {
        // Only group ids count; focus on rows, buttons or dialogs leaves the selection as it is.
        val group = parseIndex("overlay_sf_group_", focusedId.value) ?: return@LaunchedEffect
        // Changing group drops any slider edit, because editingRow indexes the old section's
        // entries.
        if (group != readInt(selectedGroup)) {
            selectedGroup.intValue = group
            editingRow.value = null
        }
    }

    // The interceptor is installed once per controller, so it reads the section, edited row and
    // picker through these updated states instead of values captured at install time.
    val currentSection = rememberUpdatedState(section)
    val currentEditing = rememberUpdatedState(editingRow.value)
    val currentPicker = rememberUpdatedState(picker.value)
    // One-element array remembered across compositions; the interceptor writes the sign of each
    // handled press into it directly, without recomposition.
    val lastDirection = remember { intArrayOf(-1) }
    // Left/right on an edited slider row nudges its value instead of moving focus.
    DisposableEffect(controller) {
        // Returning true consumes the direction; returning false lets the focus manager's normal
        // navigation run.
        focus.setDirectionInterceptor { direction ->
            val row = currentEditing.value
            val entry = row?.let { currentSection.value.entries.getOrNull(it) }
            val slider = entry?.control as? Control.Slider
            // Left/right on a channel of the open picker moves that channel, in coarse steps after six presses in a row;
            // the draft takes the colour at once.
            val session = currentPicker.value
            // The channel branch below needs both an open session and a non-null channel for the
            // currently focused id.
            val channel = channelForKey(focus.getCurrentFocusedId())
            if (session != null && channel != null && (direction == NavigationDirection.LEFT || direction == NavigationDirection.RIGHT)) {
                val sign = if (direction == NavigationDirection.RIGHT) 1 else -1
                // A press with the same sign as the previous one adds one to the count, and any
                // other press resets it to 0; coarse steps need a count above 6.
                repeatCount.intValue = if (lastDirection[0] == sign) repeatCount.intValue + 1 else 0
                lastDirection[0] = sign
                session.model.adjustChannel(channel, sign, coarse = repeatCount.intValue > 6)
                // Each channel move is written to the draft at once, so the preview follows the
                // picker.
                commitPickedColor(controller, session)
                return@setDirectionInterceptor true
            }
            // Any other key while the picker is open, or with no edited slider row, falls through
            // to normal navigation and overwrites the remembered direction.
            if (currentPicker.value != null || entry == null || slider == null) {
                lastDirection[0] = -1
                return@setDirectionInterceptor false
            }
            // Up or Down on an edited slider ends the edit and lets focus move.
            val sign = when (direction) {
                NavigationDirection.LEFT -> -1
                NavigationDirection.RIGHT -> 1
                else -> {
                    lastDirection[0] = -1
                    editingRow.value = null
                    return@setDirectionInterceptor false
                }
            }
            repeatCount.intValue = if (lastDirection[0] == sign) repeatCount.intValue + 1 else 0
            lastDirection[0] = sign
            // Passes true once the count is above zero, that is for a repeated press in the same
            // direction; nudgeSlider then moves five steps instead of one.
            nudgeSlider(controller, entry, slider, sign, repeatCount.intValue > 0)
            true
        }
        onDispose { focus.setDirectionInterceptor(null) }
    }

    // The edited skin drives the preview; the factory's own UI keeps its fixed skin.
    val resolved: ResolvedSkin = draft.spec
    // Follows the latest captured backdrop frame; the value is null until the first frame arrives.
    val scene = produceState<Bitmap?>(null) {
        BackdropCapture.latest.collect { value = it }
    }
    // Re-blurred only when the frame or the draft's blur radius changes, not on every
    // recomposition.
    val blurred = produceState<ImageBitmap?>(null, scene.value, resolved.blurRadius) {
        value = scene.value?.let { blurBackdrop(it, resolved.blurRadius) }
    }
    val blurredValue = blurred.value
    // Without glass in the draft, or before a blurred frame exists, the preview gets a null glass
    // environment.
    val editedEnv = if (resolved.glass() && blurredValue != null) {
        GlassEnv(mutableStateOf(blurredValue), panelSize.value, null, null)
    } else {
        null
    }

    val uiSkin = FactoryColors.uiSkin
    // The factory's own UI blurs the same frame with its fixed skin's radius, independent of the
    // draft.
    val uiBlurred = produceState<ImageBitmap?>(null, scene.value, uiSkin.blurRadius, uiSkin.glass()) {
        value = scene.value?.let { blurBackdrop(it, uiSkin.blurRadius) }
    }
    val uiBlurredValue = uiBlurred.value
    val uiEnv = if (uiSkin.glass() && uiBlurredValue != null) {
        GlassEnv(mutableStateOf(uiBlurredValue), panelSize.value, null, null)
    } else {
        null
    }

    // The editor UI is drawn with the fixed UI skin and its glass; only the preview's subtree
    // overrides the glass environment.
    CompositionLocalProvider(LocalSkin provides uiSkin, LocalGlassEnv provides uiEnv) {
        val selected = readInt(selectedGroup)
        val focused = focusedId.value
        Box(modifier = Modifier.fillMaxSize()) {
            // The preview fills the overlay, so its measured size is the panel size used by both
            // glass environments.
            // The edited skin's own glass environment wraps the preview.
            CompositionLocalProvider(LocalGlassEnv provides editedEnv) {
            // The scene index is clamped to PreviewScene's range; no selection or legend is shown
            // in the factory preview.
            SkinPreview(
                skin = resolved,
                scene = PreviewScene.values()[sceneIndex.intValue.coerceIn(0, PreviewScene.values().lastIndex)],
                selected = null,
                legend = emptyList(),
                modifier = Modifier.fillMaxSize().onSizeChanged { panelSize.value = it },
            )
            }
            // The header, the two columns and the hint bar are stacked over the preview; the
            // columns take the remaining height through their weight.
            Column(
                modifier = Modifier.fillMaxSize().padding(28.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Down from any header control goes to the selected group.
                SkinFactoryPanel(
                    name = draft.name,
                    dirty = draft.dirty,
                    status = status.value,
                    focusedId = focused,
                    downTarget = groupFocusId(selected),
                    onClose = { if (draft.dirty) confirmExit.value = true else onDismiss() },
                    onSave = { handleSaveResult(controller, onSaved, status) },
                    onRename = { renaming.value = true },
                    selectedScene = sceneIndex.intValue,
                    onSelectScene = { sceneIndex.intValue = it },
                    scenes = section.scenes,
                )
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Right from the selected group enters the first parameter row of the shown
                    // section.
                    GroupsColumn(sections, labels, selected, focused, paramFocusId(0))
                    // onOpenPicker casts the draft value to Long and the control to Control.Color,
                    // so it must only run for colour rows; ParamRow calls it only for
                    // Control.Color.
                    ParamsColumn(
                        section = section,
                        labels = labels,
                        controller = controller,
                        groupIndex = selected,
                        focusedId = focused,
                        editingIndex = editingRow.value,
                        leftTarget = groupFocusId(selected),
                        onSelectRow = { editingRow.value = it },
                        onOpenPicker = { row ->
                            picker.value = PickerSession(row, section.entries[row], ColorPickerModel(draft.valueOf(section.entries[row].param) as Long, (section.entries[row].control as Control.Color).allowAlpha))
                        },
                        modifier = Modifier.weight(1f).factoryPanel(),
                    )
                }
                // A description appears only while a parameter row has focus; any other id gives
                // an empty body, which FactoryHint draws as a blank line.
                val hintEntry = parseIndex("overlay_sf_param_", focused)?.let { section.entries.getOrNull(it) }
                FactoryHint(focused, hintEntry?.let { labels.description(it) } ?: "")
            }
            // The picker is drawn above the editor. onDone commits the model's colour before
            // closing, so the draft holds the final value. onReset restores the parameter and
            // clears the session without recording a custom colour.
            picker.value?.let { session ->
                ColorPickerDialog(
                    title = labels.paramLabel(session.entry), model = session.model,
                    customColors = customColors.value,
                    onDone = { commitPickedColor(controller, session); applyPickedColor(focus, picker, ctx, customColors) },
                    revision = revision,
                    focusedKey = focused,
                    presets = ParamCatalog.colorPresets,
                    onPreset = { color ->
                        session.model.setColor(color)
                        commitPickedColor(controller, session)
                    },
                    onReset = {
                        controller.reset(session.entry.param)
                        picker.value = null
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
            // Confirming renames through the controller. Both outcomes close the dialog and then
            // return focus to the name from a coroutine.
            if (renaming.value) {
                FactoryRenameDialog(
                    initial = draft.name,
                    maxLength = SkinParams.name.maxLength, onConfirm = {
                        controller.rename(it)
                        renaming.value = false
                        scope.launch { focusNameAfterDelayFirst(focus) }
                    },
                    onCancel = { renaming.value = false; scope.launch { focusNameAfterDelaySecond(focus) } },
                )
            }
            // Save here leaves the overlay only when the save succeeds; a rejection keeps the
            // dialog open and shows the reason in the header.
            if (confirmExit.value) {
                ConfirmButtons(
                    focusedId = focused,
                    onSave = {
                        scope.launch { if (handleSaveResult(controller, onSaved, status)) onDismiss() }
                    },
                    onDiscard = onDismiss,
                    onStay = { confirmExit.value = false },
                )
            }
        }
    }
}

/**
 * Example with prefix "overlay_sf_param_": "overlay_sf_param_3" gives 3, while
 * "overlay_sf_param_x", "overlay_sf_group_3" and a null id each give null.
 */
internal fun parseIndex(prefix: String, id: String?): Int? {
    if (id == null || !id.startsWith(prefix)) return null
    return id.removePrefix(prefix).toIntOrNull()
}

/**
 * Closes the picker. A colour that differs from the one the session opened with is stored as a
 * custom colour and the list is reloaded, then focus goes back to the row the picker came from. It
 * does not write to the draft; callers that need that call commitPickedColor first.
 */
private fun applyPickedColor(
    focus: TVFocusManager,
    picker: MutableState<PickerSession?>,
    ctx: Context,
    customColors: MutableState<List<Long>>,
) {
    val session = picker.value
    if (session != null && session.pickerState.argb != session.initialColor) {
        CustomColors.add(ctx, session.pickerState.argb, ParamCatalog.colorPresets)
        customColors.value = CustomColors.load(ctx)
    }
    // Reads the row index before the session is cleared, because it is lost once picker is null.
    val lastArmed = picker.value?.rowIndex
    picker.value = null
    if (lastArmed != null) focus.requestFocus(paramFocusId(lastArmed))
}

/**
 * Moves a slider parameter one step in the sign's direction, or five steps when fine is true. The
 * result is clamped to the slider's range, snapped to the step's decimal places and written
 * through controller.edit.
 */
private fun nudgeSlider(
    controller: SkinFactoryController,
    entry: CatalogEntry,
    slider: Control.Slider,
    sign: Int,
    fine: Boolean,
) {
    // Slider values are stored as some Number in the draft; any of them is converted to Float
    // here.
    val cur = (controller.draft.valueOf(entry.param) as Number).toFloat()
    val step = slider.step * if (fine) 5f else 1f
    // Clamped before snapping: from 0.98 with a step of 0.05 and a max of 1.0, raw becomes 1.0.
    val raw = (sign * step + cur).coerceIn(slider.min, slider.max)
    // Snap to the step's decimal resolution, derived from the step itself (at most 4 decimals).
    var rawStep = slider.step
    var decimals = 0
    // Worked example: a step of 0.05 becomes 0.5 and then 5.0, which gives 2 decimals and a mul of
    // 100; a step of 1 needs no pass and gives a mul of 1. The tolerance absorbs float error after
    // multiplying by ten.
    while (decimals < 4 && abs(rawStep - rawStep.roundToInt()) > 1e-4f) {
        rawStep *= 10f
        decimals++
    }
    val mul = 10.0.pow(decimals).toFloat()
    // Rounding in scaled units drops float drift: 0.3 plus five steps of 0.1 is scaled to 8 and
    // divided back to 0.8.
    val snapped = (raw * mul).roundToInt() / mul
    // Integer sliders are rounded once more, so a fractional step still lands on a whole number.
    val value = if (slider.isInt) snapped.roundToInt().toFloat() else snapped
    controller.edit { it.set(entry.param, value) }
}

/**
 * Scrollable list of group titles. Focusing a title selects its group through the overlay's
 * effect, and only the selected row gets a Right rule into the parameter column.
 */
@Composable
private fun GroupsColumn(
    sections: List<EditorSection>,
    labels: ParamLabels,
    selected: Int,
    focusedId: String?,
    rightTarget: String,
) {
    // One requester per section, rebuilt when the list changes; the effect below scrolls the
    // focused group into view.
    val requesters = remember(sections) { List(sections.size) { BringIntoViewRequester() } }
    LaunchedEffect(focusedId) {
        parseIndex("overlay_sf_group_", focusedId)?.let { requesters.getOrNull(it)?.bringIntoView() }
    }
    Column(
        modifier = Modifier
            .width(290.dp)
            .fillMaxHeight()
            .factoryPanel()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        sections.forEachIndexed { i, s ->
            // Heading above the first row of each run of advanced groups.
            if (s.advanced && (i == 0 || !sections[i - 1].advanced)) {
                Text(
                    stringResource(R.string.skin_s_advanced).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(start = 6.dp, top = 14.dp, bottom = 2.dp),
                    color = FactoryColors.textMuted,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            val sel = focusedId == groupFocusId(i)
            val map = buildMap {
                // Up from the first group leaves the column for Close; Down stops at the last
                // group.
                put(NavigationDirection.UP, if (i == 0) CLOSE else groupFocusId(i - 1))
                if (i < sections.lastIndex) put(NavigationDirection.DOWN, groupFocusId(i + 1))
                // Focusing a group selects it, so the focused group is normally the selected one
                // and has this Right rule.
                if (i == selected) put(NavigationDirection.RIGHT, rightTarget)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(requesters[i])
                    .factoryRow(
                        FactoryColors.itemShape,
                        sel,
                        FactoryColors.rowFocus,
                        if (i == selected) FactoryColors.itemFill else FactoryColors.groupFill,
                        i == selected,
                    )
                    .tvFocusable(
                        focusId = groupFocusId(i),
                        areaId = AREA,
                        navigationRules = map,
                        onActivate = {},
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The title stays dim unless its row is focused or selected.
                Text(
                    labels.sectionTitle(s),
                    color = if (!sel && i != selected) FactoryColors.textDim else FactoryColors.text,
                    fontSize = 16.sp,
                    fontWeight = if (i == selected) FontWeight.SemiBold else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Scrollable column with the section title and one ParamRow per entry. It scrolls the focused row
 * into view and tells each row its index, whether it is last and whether it is being edited.
 */
@Composable
private fun ParamsColumn(
    section: EditorSection,
    labels: ParamLabels,
    controller: SkinFactoryController,
    groupIndex: Int,
    focusedId: String?,
    editingIndex: Int?,
    leftTarget: String,
    onSelectRow: (Int?) -> Unit,
    onOpenPicker: (Int) -> Unit,
    modifier: Modifier,
) {
    // Keyed on the section, so a new group gets one requester per entry.
    val requesters = remember(section) { List(section.entries.size) { BringIntoViewRequester() } }
    LaunchedEffect(focusedId) {
        parseIndex("overlay_sf_param_", focusedId)?.let { requesters.getOrNull(it)?.bringIntoView() }
    }
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            labels.sectionTitle(section),
            modifier = Modifier.padding(start = 6.dp, bottom = 2.dp),
            color = FactoryColors.textDim,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        section.entries.forEachIndexed { j, entry ->
            ParamRow(
                entry = entry,
                displayLabel = labels.paramLabel(entry),
                controller = controller,
                groupIndex = groupIndex,
                rowIdx = j,
                last = j == section.entries.lastIndex,
                focusedId = focusedId,
                editing = editingIndex != null && editingIndex == j,
                leftTarget = leftTarget,
                onSelectRow = onSelectRow,
                onOpenPicker = onOpenPicker,
                modifier = Modifier.bringIntoViewRequester(requesters[j]),
            )
        }
    }
}

/**
 * Draws one parameter: a focusable row with label and value, plus arrows while a row is being
 * edited. A Reset button is shown beside the row only while the draft overrides the parameter.
 */
@Composable
private fun ParamRow(
    entry: CatalogEntry,
    displayLabel: String,
    controller: SkinFactoryController,
    groupIndex: Int,
    rowIdx: Int,
    last: Boolean,
    focusedId: String?,
    editing: Boolean,
    leftTarget: String,
    onSelectRow: (Int?) -> Unit,
    onOpenPicker: (Int) -> Unit,
    modifier: Modifier,
) {
    val p = entry.param
    val draft = controller.draft
    // The override state drives the label weight, the value colour, the Reset button and the Right
    // rule.
    val hasOverride = draft.isOverridden(p)
    val cur = draft.valueOf(p)
    val control = entry.control
    val isCursor = focusedId == paramFocusId(rowIdx)
    val resetFocused = focusedId == resetFocusId(rowIdx)
    val map = buildMap {
        // Up from the first row goes to Save in the header; a Right rule exists only while there
        // is a Reset button to move to.
        put(NavigationDirection.UP, if (rowIdx != 0) paramFocusId(rowIdx - 1) else SAVE)
        if (!last) put(NavigationDirection.DOWN, paramFocusId(rowIdx + 1))
        put(NavigationDirection.LEFT, leftTarget)
        if (hasOverride) put(NavigationDirection.RIGHT, resetFocusId(rowIdx))
    }
    // Select on a colour row opens the picker, on a toggle flips the stored Boolean at once, and
    // on any other control toggles this row's editing flag, which the overlay's interceptor acts
    // on for sliders.
    val onClick = {
        when (control) {
            is Control.Color -> onOpenPicker(rowIdx)
            is Control.Toggle -> controller.edit { it.set(p, !(cur as Boolean)) }
            else -> onSelectRow(if (editing) null else rowIdx)
        }
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Highlighted when focused or being edited; editing uses the emphasis fill instead of the
        // focus fill.
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 54.dp)
                .factoryRow(
                    FactoryColors.itemShape,
                    editing || isCursor,
                    if (editing) FactoryColors.emphasisFill else FactoryColors.rowFocus,
                    FactoryColors.itemFill,
                )
                .tvFocusable(
                    focusId = paramFocusId(rowIdx),
                    areaId = AREA,
                    navigationRules = map,
                    onActivate = onClick,
                )
                .padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                displayLabel,
                modifier = Modifier.weight(1f),
                color = if (hasOverride) FactoryColors.text else FactoryColors.textDim,
                fontSize = 17.sp,
                fontWeight = if (hasOverride) FontWeight.SemiBold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The arrow marks appear only in editing mode.
            if (editing) {
                Text("\u25c0  ", color = FactoryColors.accent, fontSize = 17.sp)
            }
            if (control is Control.Color) {
                ColorSwatch(cur as Long, Modifier.size(44.dp, 24.dp), FactoryColors.rowShape)
                Spacer(Modifier.width(10.dp))
            }
            val valueText = if (control is Control.Choice) {
                // Choice labels resolve through per-choice string resources, falling back to the raw key.
                val ctx = LocalContext.current
                val key = cur as String
                val resId = ctx.resources.getIdentifier(
                    LabelSpec.resourceKey("skin_o_", p.key) + "_" + key,
                    "string",
                    ctx.packageName,
                )
                // getIdentifier returns 0 when no string resource of that name exists, and then
                // the raw key is shown.
                if (resId != 0) ctx.getString(resId) else key
            } else {
                when (control) {
                    is Control.Slider -> {
                        val v = (cur as Number).toFloat()
                        val base = if (control.isInt) {
                            v.roundToInt().toString()
                        } else {
                            // Locale.US fixes the decimal point as '.', so the trimming turns
                            // 1.500 into 1.5 and 2.000 into 2.
                            String.format(Locale.US, "%.3f", v).trimEnd('0').trimEnd('.')
                        }
                        // Units other than DP, DEGREES and SECONDS show the bare number.
                        when (control.unit) {
                            FloatUnit.DP -> "$base dp"
                            FloatUnit.DEGREES -> base + "\u00b0"
                            FloatUnit.SECONDS -> "$base s"
                            else -> base
                        }
                    }
                    is Control.Toggle -> if (cur as Boolean) "\u25cf" else "\u25cb"
                    is Control.Choice -> cur as String
                    is Control.Color -> colorHex(cur as Long)
                    else -> cur.toString()
                }
            }
            Text(
                valueText,
                color = if (!editing && !isCursor) {
                    if (hasOverride) FactoryColors.accent else FactoryColors.textMuted
                } else {
                    FactoryColors.text
                },
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            )
            if (editing) {
                Text("  \u25b6", color = FactoryColors.accent, fontSize = 17.sp)
            }
        }
        // Reset sits to the right of the row: Left goes back to the row, and Up and Down mirror
        // the row's own rules.
        if (hasOverride) {
            Spacer(Modifier.width(8.dp))
            val resetMap = buildMap {
                put(NavigationDirection.LEFT, paramFocusId(rowIdx))
                put(NavigationDirection.UP, if (rowIdx == 0) SAVE else paramFocusId(rowIdx - 1))
                if (!last) put(NavigationDirection.DOWN, paramFocusId(rowIdx + 1))
            }
            Box(
                modifier = Modifier
                    .heightIn(min = 54.dp)
                    .factoryRow(FactoryColors.itemShape, resetFocused, FactoryColors.accent, FactoryColors.itemFill)
                    .tvFocusable(
                        focusId = resetFocusId(rowIdx),
                        areaId = AREA,
                        navigationRules = resetMap,
                        onActivate = { controller.reset(p) },
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.skin_factory_reset),
                    color = FactoryColors.textDim,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Bottom bar showing the focused parameter's description above a fixed hint line.
 */
@Composable
private fun FactoryHint(kind: String?, hintBody: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .factoryPanel()
            .padding(horizontal = 28.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A blank line keeps the hint block's height stable when nothing is described.
        Text(
            if (hintBody.isEmpty()) " " else hintBody,
            color = FactoryColors.text,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Text(stringResource(R.string.skin_factory_hint), color = FactoryColors.textMuted, fontSize = 14.sp)
    }
}

/**
 * Header row with the title, the name button, the status, one button per scene, Close and Save.
 * Left and Right chain Name, the scenes, Close and Save in that order, skipping the scenes when
 * there are none, and Down from every control goes to downTarget.
 */
@Composable
private fun SkinFactoryPanel(
    name: String,
    dirty: Boolean,
    status: String?,
    focusedId: String?,
    downTarget: String,
    onClose: () -> Unit,
    onSave: () -> Unit,
    onRename: () -> Unit,
    selectedScene: Int,
    onSelectScene: (Int) -> Unit,
    scenes: List<String>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .factoryPanel()
            .padding(horizontal = 28.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.skin_factory),
            color = FactoryColors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(14.dp))
        FactoryNameButton(
            name,
            dirty,
            focusedId == NAME,
            onRename,
            NAME,
            AREA,
            mapOf(
                NavigationDirection.RIGHT to (if (scenes.isNotEmpty()) sceneFocusId(0) else CLOSE),
                NavigationDirection.DOWN to downTarget,
            ),
            Modifier.weight(1f, fill = false),
        )
        // A flexible spacer pushes the status and the buttons to the right end.
        Spacer(Modifier.weight(1f))
        if (status != null) {
            // "saved" is the marker that handleSaveResult sets, shown as the localized saved text;
            // any other status is a rejection reason shown in the error colour.
            val saved = status == "saved"
            Text(
                if (saved) stringResource(R.string.skin_factory_saved) else status,
                modifier = Modifier.padding(end = 20.dp),
                color = if (saved) FactoryColors.accent else FactoryColors.error,
                fontSize = 15.sp,
            )
        }
        scenes.forEachIndexed { i, scene ->
            val map = buildMap {
                put(NavigationDirection.LEFT, if (i > 0) sceneFocusId(i - 1) else NAME)
                put(NavigationDirection.RIGHT, if (i < scenes.lastIndex) sceneFocusId(i + 1) else CLOSE)
                put(NavigationDirection.DOWN, downTarget)
            }
            FactoryButton(
                scene,
                focusedId == sceneFocusId(i),
                { onSelectScene(i) },
                sceneFocusId(i),
                map,
                emphasis = selectedScene == i,
            )
            Spacer(Modifier.width(8.dp))
        }
        Spacer(Modifier.width(12.dp))
        FactoryButton(
            stringResource(R.string.skin_factory_close),
            focusedId == CLOSE,
            onClose,
            CLOSE,
            buildMap {
                put(NavigationDirection.LEFT, if (scenes.isNotEmpty()) sceneFocusId(scenes.lastIndex) else NAME)
                put(NavigationDirection.RIGHT, SAVE)
                put(NavigationDirection.DOWN, downTarget)
            },
        )
        Spacer(Modifier.width(12.dp))
        FactoryButton(
            stringResource(R.string.skin_factory_save),
            focusedId == SAVE,
            onSave,
            SAVE,
            mapOf(
                NavigationDirection.LEFT to CLOSE,
                NavigationDirection.DOWN to downTarget,
            ),
            emphasis = true,
        )
    }
}

/**
 * Modal with Save, Discard and Stay in their own focus area, linked left to right; the overlay
 * focuses Stay when it opens.
 */
@Composable
private fun ConfirmButtons(
    focusedId: String?,
    onSave: () -> Unit,
    onDiscard: () -> Unit,
    onStay: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(FactoryColors.scrim, RectangleShape)
            // Swallows clicks so the editor underneath stays inert.
            .clickable {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(620.dp)
                .factoryPanel(FactoryColors.panelShape)
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(22.dp),
        ) {
            Text(
                stringResource(R.string.skin_factory_unsaved),
                color = FactoryColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                FactoryButton(
                    stringResource(R.string.skin_factory_save),
                    focusedId == CONFIRM_SAVE,
                    onSave,
                    CONFIRM_SAVE,
                    mapOf(NavigationDirection.RIGHT to CONFIRM_DISCARD),
                    emphasis = true,
                    area = CONFIRM_AREA,
                )
                FactoryButton(
                    stringResource(R.string.skin_factory_discard),
                    focusedId == CONFIRM_DISCARD,
                    onDiscard,
                    CONFIRM_DISCARD,
                    mapOf(
                        NavigationDirection.LEFT to CONFIRM_SAVE,
                        NavigationDirection.RIGHT to CONFIRM_STAY,
                    ),
                    area = CONFIRM_AREA,
                )
                FactoryButton(
                    stringResource(R.string.skin_factory_stay),
                    focusedId == CONFIRM_STAY,
                    onStay,
                    CONFIRM_STAY,
                    mapOf(NavigationDirection.LEFT to CONFIRM_DISCARD),
                    area = CONFIRM_AREA,
                )
            }
        }
    }
}

/**
 * Saves through the controller. On success it reports the new id and sets the "saved" marker; on
 * rejection it stores the reason. The returned flag lets the confirmation leave only after a
 * successful save, while the header's Save ignores it.
 */
private fun handleSaveResult(
    controller: SkinFactoryController,
    onSaved: (String) -> Unit,
    savedState: MutableState<String?>,
): Boolean = when (val result = controller.save()) {
    is SaveResult.Saved -> {
        onSaved(result.id)
        savedState.value = "saved"
        true
    }
    is SaveResult.Rejected -> {
        savedState.value = result.reason
        false
    }
}

/**
 * Plain reads of state values; when called during composition they still subscribe the caller to
 * the state.
 */
internal fun readFlag(state: MutableState<Boolean>): Boolean = state.value
internal fun readInt(state: MutableState<Int>): Int = state.value

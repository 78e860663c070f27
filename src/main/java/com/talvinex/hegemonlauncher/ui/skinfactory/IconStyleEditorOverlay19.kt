/*
 * Draws the full-screen icon style editor from state the caller owns: a header, a step list, a
 * parameter toolbar and a live preview, with the colour picker and dialogs layered above. Every
 * user action either flips a visibility flag directly or is handed to a small action object built
 * from the shared MutableState holders, so the composable itself mostly reads state. The draft
 * holder and the rev counter go to most of the actions that receive the draft, and EditorPreview
 * takes both as input. Overlays are emitted in a fixed order inside one Box, so later ones, ending
 * with the back-confirmation dialog, are drawn above earlier ones.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.IconStep
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEditing
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore
import com.talvinex.hegemonlauncher.iconstyle.ParamSpec
import com.talvinex.hegemonlauncher.iconstyle.StepType
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.editor.ParamCatalog
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every piece of editor state as a constructor argument. steps, sel, type, specs, step and
 * midIds are plain values fixed at construction, so they change only when the caller builds a new
 * instance. The MutableState and MutableIntState fields are shared holders that the action objects
 * read and write.
 */
internal class IconStyleEditorOverlay19(
    private val windowSize: MutableState<IntSize>, private val uiSkin: ResolvedSkin,
    private val labels: IconStyleLabels,
    private val scope: CoroutineScope,
    private val focusManager: TVFocusManager,
    private val store: IconStyleStore,
    private val context: Context,
    private val scene: State<Bitmap?>,
    private val steps: List<IconStep>,
    private val sel: Int,
    private val onClose: () -> Unit,
    private val onSaved: (String) -> Unit,
    private val draft: MutableState<IconStyleDraft>,
    private val status: MutableState<String?>, private val currentFocusId: State<String?>,
    private val renaming: MutableState<Boolean>,
    private val showStyles: MutableState<Boolean>,
    private val confirmAction: MutableState<(() -> Unit)?>,
    private val savedId: MutableState<String?>,
    private val rev: MutableIntState,
    private val stylesRev: MutableIntState,
    private val midIds: List<String>,
    private val type: StepType?,
    private val specs: List<ParamSpec>,
    private val step: IconStep?,
    private val adding: MutableState<Boolean>,
    private val combining: MutableState<Boolean>,
    private val editing: MutableState<Int?>,
    private val selected: MutableIntState,
    private val picker: MutableState<ColorSession?>,
    private val pickerRev: MutableIntState,
    private val customColors: MutableState<List<Color>>,
    private val deleting: MutableState<Pair<String, String>?>
) {
    /**
     * Lets an instance be called like a composable function. Each .value or .intValue read below
     * subscribes this scope, so a change to any read holder triggers recomposition.
     */
    @Composable
    operator fun invoke() {
                    // Canvas covers the whole window; chrome floats over it.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(FactoryColors.Background)
                            .onSizeChanged { windowSize.value = it }
                            // Swallows clicks so they don't reach what lies underneath.
                            .clickable { }
                    ) {
                        // Only glass skins draw the captured scene behind the editor, cropped to
                        // fill the window. When the bitmap is still null, nothing is drawn and the
                        // background colour shows through.
                        if (uiSkin.isGlass()) {
                            scene.value?.let { sceneBitmap ->
                                Image(
                                    bitmap = sceneBitmap.asImageBitmap(),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        // Stacks the header, a weighted middle row and the empty-state line. The
                        // middle row takes whatever height the other two leave.
                        Column(Modifier.fillMaxSize()) {
                            // With no steps, focusHint points at the fixed "overlay_is_add" id.
                            // Otherwise it uses the id that stepFocusId derives from the current
                            // index sel.
                            EditorHeader(
                                name = draft.value.name,
                                dirty = draft.value.hasUnsavedChanges,
                                status = status.value,
                                focusedId = currentFocusId.value,
                                focusHint = if (steps.isEmpty()) "overlay_is_add" else stepFocusId(sel),
                                onRename = {
                                    renaming.value = true
                                },
                                onShowStyles = {
                                    showStyles.value = true
                                },
                                onClose = remember(onClose) { GuardedCloseAction(onClose, draft, confirmAction, 0) },
                                onApply = remember(store, onSaved) {
                                    // remember is keyed only on store and onSaved. The other
                                    // arguments are state holders whose .value is read later, so
                                    // they cannot go stale inside the cached action.
                                    SaveStyleAction(store, onSaved, savedId, draft, rev, status, stylesRev, 2)
                                }
                            )
                            // StepList is measured first. The toolbar and preview then split the
                            // remaining width 1.3 to 1: with 1000 px left, the toolbar gets about
                            // 565 px and the preview about 435 px.
                            Row(Modifier.weight(1f).fillMaxWidth()) {
                                // Step names are remapped through labels on every recomposition.
                                // lastId is null when midIds is empty. onUndo is remembered
                                // without keys, which holds because it captures only the draft and
                                // rev holders.
                                StepList(
                                    names = steps.map { labels.typeName(IconStyleEditing.typeOf(it)) },
                                    selected = sel,
                                    focusedId = currentFocusId.value,
                                    onAdd = { adding.value = true },
                                    onCombine = { combining.value = true },
                                    canUndo = draft.value.canUndo,
                                    onUndo = remember { DraftAction(draft, rev, 3) },
                                    lastId = midIds.lastOrNull()
                                )
                                Toolbar(
                                    modifier = Modifier.weight(1.3f),
                                    title = type?.let { labels.typeName(it) },
                                    empty = steps.isEmpty(),
                                    ids = midIds,
                                    selected = sel,
                                    stepCount = steps.size,
                                    params = specs,
                                    step = step,
                                    labels = labels,
                                    type = type,
                                    keyHint = currentFocusId.value,
                                    editing = editing.value,
                                    onStepChange = remember(sel, steps, scope, focusManager) {
                                        // sel and steps are plain values, so they are remember
                                        // keys here. A changed selection or step list therefore
                                        // builds a fresh StepIndexAction rather than reusing one
                                        // that captured old values.
                                        StepIndexAction(sel, steps, scope, draft, selected, rev, focusManager)
                                    },
                                    onStepAction = remember(sel, scope, focusManager) {
                                        // Keyed on sel for the same reason as onStepChange. draft
                                        // and rev are holders and need no key.
                                        CurrentStepAction(sel, scope, draft, rev, focusManager)
                                    },
                                    onEdit = { editing.value = it },
                                    onParamChange = remember(specs, step) {
                                        // Keyed on specs and step, so selecting a different step,
                                        // or one with different parameter specs, builds a new
                                        // ParamChangeAction. The same holds for onColorParam.
                                        ParamChangeAction(specs, step, selected, draft, rev)
                                    },
                                    onColorParam = remember(specs, step) { ColorParamAction(specs, step, picker, 0) }
                                )
                                // Preview pane with its own background, taking the 1 share of the
                                // row's remaining width.
                                Box(
                                    Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .background(FactoryColors.PreviewBackground)
                                ) {
                                    // Reading rev.intValue here subscribes this scope to rev. The
                                    // preview is called again whenever rev changes, whether or not
                                    // draft.value changed.
                                    EditorPreview(draft.value, rev.intValue)
                                }
                            }
                            // EmptyState always composes and gets a blank string once at least one
                            // step exists.
                            EmptyState(if (steps.isEmpty()) stringResource(R.string.icon_style_editor_empty) else "")
                        }
                        // A non-null picker session puts the channel slider over the whole window.
                        // The channel label falls back to an empty string when no step type is
                        // known.
                        picker.value?.let { session ->
                            ChannelSlider(
                                channel = if (type != null) labels.channel(type, session.channel) else "",
                                model = session.model,
                                liveIndex = pickerRev.intValue,
                                keyHint = currentFocusId.value,
                                presets = ParamCatalog.presetColors,
                                customColors = customColors.value,
                                onPick = remember(session) {
                                    // Keyed on session, so opening a new picker session replaces
                                    // the pick callback instead of writing through the previous
                                    // session.
                                    EditorStateCallback(0, draft, rev, pickerRev, session, selected)
                                },
                                onAdjust = remember(context, focusManager) {
                                    // Rebuilt only when context or focusManager change. picker and
                                    // customColors are passed as holders.
                                    CustomColorsAction(focusManager, picker, context, customColors, 0)
                                },
                                onDone = remember(type, session) {
                                    // Keyed on type and session, so committing a colour always
                                    // uses the session and step type that are shown now.
                                    ColorCommitAction(type, session, selected, draft, rev, pickerRev, 0)
                                },
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                        // The add-step dialog stays up while adding is true. Its pick and dismiss
                        // actions both receive the same adding holder.
                        if (adding.value) {
                            AddStepDialog(
                                labels = labels,
                                keyHint = currentFocusId.value,
                                onPick = remember(scope, focusManager) {
                                    DialogResultAction(scope, draft, adding, rev, focusManager, 2)
                                },
                                onDismiss = remember(scope, focusManager) {
                                    DialogDismissAction(scope, adding, focusManager, 3)
                                }
                            )
                        }
                        // Reuses the same result and dismiss action classes as the add dialog,
                        // passing the combining flag as the holder to clear.
                        if (combining.value) {
                            CombineBar(
                                store = store,
                                labels = labels,
                                keyHint = currentFocusId.value,
                                onDone = remember(scope, focusManager) {
                                    DialogResultAction(scope, draft, combining, rev, focusManager, 0)
                                },
                                onCancel = remember(scope, focusManager) {
                                    DialogDismissAction(scope, combining, focusManager, 0)
                                }
                            )
                        }
                        // The style list is redrawn against stylesRev rather than rev, so changes
                        // to saved styles refresh it independently of draft edits.
                        if (showStyles.value) {
                            StyleSheet(
                                store = store,
                                rev = stylesRev.intValue,
                                labels = labels,
                                keyHint = currentFocusId.value,
                                deleting = deleting.value,
                                onNew = remember(context) {
                                    // Creating a new style receives confirmAction along with the
                                    // draft and selection holders, as both open callbacks below
                                    // do.
                                    StyleSheetAction(showStyles, context, draft, savedId, selected, editing, rev, confirmAction)
                                },
                                onOpenBuiltIn = remember(labels) {
                                    // Built-in styles are resolved through labels and saved ones
                                    // through store, so each callback is keyed on the object it
                                    // reads from.
                                    StyleSheetCallback(showStyles, labels, draft, savedId, selected, editing, rev, confirmAction, 0)
                                },
                                onOpenSaved = remember(store) {
                                    StyleSheetCallback(showStyles, store, draft, savedId, selected, editing, rev, confirmAction, 1)
                                },
                                onDelete = { id, name -> deleting.value = id to name },
                                onConfirmDelete = remember(store) {
                                    // Deletion takes two steps: onDelete records the id and name
                                    // pair in deleting, which StyleSheet receives back. This
                                    // callback then acts on it, while onKeep clears the pair to
                                    // null.
                                    EditorStateCallback(store, savedId, deleting, stylesRev, status)
                                },
                                onKeep = { deleting.value = null },
                                onDismiss = remember(scope, focusManager) {
                                    DialogDismissAction(scope, showStyles, focusManager, 1)
                                }
                            )
                        }
                        // Rename dialog limited to 40 characters, seeded with the draft's current
                        // name.
                        if (renaming.value) {
                            RenameDialog(
                                current = draft.value.name,
                                maxLength = 40,
                                onSave = remember(scope, focusManager) {
                                    // Uses a different DialogResultAction constructor form from
                                    // the add and combine dialogs: rev comes before the renaming
                                    // flag, and there is no trailing integer.
                                    DialogResultAction(scope, draft, rev, renaming, focusManager)
                                },
                                onDismiss = remember(scope, focusManager) {
                                    DialogDismissAction(scope, renaming, focusManager, 2)
                                }
                            )
                        }
                        // Composed last, so this dialog sits above every other layer. It shows
                        // whenever confirmAction holds a lambda, which GuardedCloseAction and the
                        // style sheet actions are given access to.
                        confirmAction.value?.let { action ->
                            ConfirmBackDialog(
                                keyHint = currentFocusId.value,
                                onSave = remember(store, onSaved, action) {
                                    // Keyed on action, so each pending action gets its own save
                                    // callback. onDiscard is likewise keyed on the pending action,
                                    // and onStay only clears confirmAction to null, which hides
                                    // the dialog.
                                    ConfirmSaveAction(action, store, onSaved, savedId, draft, rev, status, stylesRev, confirmAction)
                                },
                                onDiscard = remember(action) { DraftAction(action, confirmAction, 2) },
                                onStay = { confirmAction.value = null }
                            )
                        }
                    }
    }
}

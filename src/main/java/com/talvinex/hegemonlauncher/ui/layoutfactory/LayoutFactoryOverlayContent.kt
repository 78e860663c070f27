/*
 * Renders the layout factory screen as one composable body. A full-size root box holds a
 * background, an optional scene bitmap, and a column. The column contains the header, a content
 * row (group list, group editor and live preview) and a footer. After the column, the root can
 * also gain four move focus targets, a rename dialog and a confirm dialog, each shown according to
 * the holders passed in. Callback objects are stored in the composer and reused. Most are rebuilt
 * only when a captured object reports a change, and a few are built once.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import C.b0_2
import C.r0_2
import C.v0_2
import C.y0_2
import G6.T2_2
import Q0.x_2
import Q9.A_2
import android.graphics.Bitmap
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.components.CarouselStateAction
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.layout.HomeLayoutPreviewKt
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutFactoryModel
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSection
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryRenameKt
import e0.c0_2
import e0.k1_2
import e0.q_2
import ga.p_2
import n9.z_2
import s0.o_2
import t0.n_2
import w.y_2
import z0.D_2

/**
 * Every input is a constructor val read during invoke. Plain values such as groups, group,
 * tileKind, revision and homeRowTitles therefore change only with a new instance, while the
 * holders are read through .value for their current value on each call.
 */
internal class LayoutFactoryOverlayContent(
    private val windowSize: c0_2,
    private val uiSkin: ResolvedSkin,
    private val draft: LayoutDraft,
    private val controller: LayoutFactoryController,
    private val scope: A_2,
    private val focusManager: TVFocusManager,
    private val onSaved: B9.c_2,
    private val onDismiss: B9.a_2,
    private val onSwitchScreen: B9.c_2,
    private val scene: k1_2,
    private val status: c0_2,
    private val currentFocusId: k1_2,
    private val selectedGroup: c0_2,
    private val confirm: c0_2,
    private val renaming: c0_2,
    private val pendingScreen: c0_2,
    private val groups: List<LayoutSection>,
    private val tileKind: BentoKind?,
    private val group: LayoutSection,
    private val revision: Int,
    private val homeRowTitles: List<String>,
    private val moving: c0_2
) : B9.e_2 {

    /**
     * Casts composerArg to q_2 and changedArg to a number. It then either emits the whole tree or,
     * when composer.Y returns false, only calls composer.b0. Both paths return z_2.a.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as q_2
        val changed = (changedArg as Number).toInt()
        // The second argument is false only when the low two bits of changed are 2. For example,
        // changed = 6 gives 6 and 3 = 2, so false, while changed = 7 gives 3, so true.
        if (composer.Y(changed and 1, (changed and 3) != 2)) {
            val modifier = o_2.a
            val fillMaxSize = y0_2.c
            val background = y_2.g(fillMaxSize, FactoryColors.background(), D_2.b)
            composer.h0(-1888536395)
            var sizeListener = composer.T()
            val empty = e0.l_2.a
            // The stored value is reused unless it is the empty marker. So K.q_2(27, windowSize)
            // is built on the first pass only and keeps the windowSize it captured then.
            if (sizeListener === empty) {
                sizeListener = K.q_2(27, windowSize)
                composer.r0(sizeListener)
            }
            val sizeListenerAction = sizeListener as B9.c_2
            composer.r(false)
            val sizedModifier = x_2.o(background, sizeListenerAction)
            composer.h0(-1888534908)
            var swallowClick = composer.T()
            // Built once, like the size listener; the same p_2(14) construction serves as the
            // click action of the move targets further down.
            if (swallowClick === empty) {
                swallowClick = p_2(14)
                composer.r0(swallowClick)
            }
            val swallowClickAction = swallowClick as B9.a_2
            composer.r(false)
            val rootModifier = y_2.m(sizedModifier, false, null, swallowClickAction, 14)

            // Root box
            val rootPolicy = C.r_2.d(s0.c_2.i, false)
            val rootHash = composer.T.hashCode()
            val rootLocals = composer.m()
            val rootMaterialized = s0.a_2.d(composer, rootModifier)
            val constructor = S0.g_2.b
            // Each layout node follows one order: read the policy, hash, locals and materialized
            // modifier, call composer.k0, pick composer.l(constructor) or composer.u0 by
            // composer.S, then apply the setters. The column, row and preview nodes repeat this
            // order, and each is later matched by one composer.r(true).
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            val setMeasurePolicy = S0.g_2.f
            e0.r_2.N(setMeasurePolicy, composer, rootPolicy)
            val setLocals = S0.g_2.e
            e0.r_2.N(setLocals, composer, rootLocals)
            val setHash = S0.g_2.g
            e0.r_2.z(composer, rootHash, setHash)
            val applyHash = S0.g_2.h
            e0.r_2.J(composer, applyHash)
            val setModifier = S0.g_2.d
            e0.r_2.N(setModifier, composer, rootMaterialized)

            // Scene image behind the overlay, when the skin has one
            composer.h0(-887197629)
            // The bitmap is drawn only when the skin reports a scene and scene holds a non-null
            // Bitmap; if either check fails, only the background shows. It is emitted before the
            // column among the root's children.
            if (uiSkin.hasScene()) {
                val bitmap = scene.value as Bitmap?
                if (bitmap != null) {
                    val painter = z0.f_2(bitmap)
                    val crop = Q0.g_2.c
                    y_2.d(painter, null, fillMaxSize, null, crop, 0.0f, null, 0, composer, 25008, 232)
                }
            }
            composer.r(false)

            // Main column
            val columnPolicy = C.A_2.a(C.j.c, s0.c_2.G, composer, 0)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.d(composer, fillMaxSize)
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, columnPolicy)
            e0.r_2.N(setLocals, composer, columnLocals)
            n_2.m(columnHash, composer, setHash, composer, applyHash)
            e0.r_2.N(setModifier, composer, columnMaterialized)

            // Header inputs are read once per pass. selectedKey goes through selectedGroupIndex,
            // whereas the editor key below casts selectedGroup.value to Number directly.
            val draftName = draft.name()
            val dirty = draft.isDirty()
            val statusText = status.value as String?
            val focusId = currentFocusId.value as String?
            val selectedKey = LayoutFactoryOverlayKt.groupKey(LayoutFactoryOverlayKt.selectedGroupIndex(selectedGroup))
            val screen = draft.layout().screen()
            composer.h0(402408050)
            // Rebuilt on the first pass or when draft or onDismiss reports a change; confirm is
            // captured but is not part of the check.
            val closeChanged = composer.i(draft) or composer.g(onDismiss)
            var onClose = composer.T()
            if (closeChanged || onClose === empty) {
                onClose = OverlayAction(draft, onDismiss, confirm, 1)
                composer.r0(onClose)
            }
            val onCloseAction = onClose as B9.a_2
            composer.r(false)
            composer.h0(402408972)
            // Same pattern, keyed on controller and onSaved; status is captured without being
            // checked.
            val saveChanged = composer.i(controller) or composer.g(onSaved)
            var onSave = composer.T()
            if (saveChanged || onSave === empty) {
                onSave = OverlayAction(controller, onSaved, status, 2)
                composer.r0(onSave)
            }
            val onSaveAction = onSave as B9.a_2
            var onRename = w_2.l(402410963, composer, false)
            // No change check here: E.o_2(18, renaming) is built once and reused on every later
            // pass.
            if (onRename === empty) {
                onRename = E.o_2(18, renaming)
                composer.r0(onRename)
            }
            val onRenameAction = onRename as B9.a_2
            composer.r(false)
            composer.h0(402414546)
            // Rebuilt on a change to draft or onSwitchScreen. LeaveAction gets mode 1 here,
            // whereas the discard choice below passes onDismiss in place of draft and mode 0.
            val switchChanged = composer.i(draft) or composer.g(onSwitchScreen)
            var onScreen = composer.T()
            if (switchChanged || onScreen === empty) {
                onScreen = LeaveAction(draft, onSwitchScreen, pendingScreen, confirm, 1)
                composer.r0(onScreen)
            }
            val onScreenAction = onScreen as B9.a_2
            composer.r(false)
            LayoutFactoryOverlayKt.FactoryHeader(
                draftName, dirty, statusText, focusId, selectedKey, onCloseAction, onSaveAction,
                onRenameAction, screen, onScreenAction, composer, 12582912
            )

            // Content row filling the remaining height
            if (!(1.0f > 0.0)) {
                D.a_2.a("invalid weight; must be greater than zero")
            }
            val rowModifier = y0_2.e(b0_2(T2_2.f(1.0f, Float.MAX_VALUE), true), 1.0f)
            val rowPolicy = r0_2.a(C.j.a, s0.c_2.D, composer, 0)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.d(composer, rowModifier)
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, rowPolicy)
            e0.r_2.N(setLocals, composer, rowLocals)
            n_2.m(rowHash, composer, setHash, composer, applyHash)
            e0.r_2.N(setModifier, composer, rowMaterialized)
            val rowScope = v0_2.a
            // The fourth argument depends only on tileKind: any non-null kind gives
            // "overlay_lf_move" and null gives tileKey(0). It is fixed for the instance because
            // tileKind is a val.
            LayoutFactoryOverlayKt.GroupList(
                groups, (selectedGroup.value as Number).toInt(), currentFocusId.value as String?,
                if (tileKind != null) "overlay_lf_move" else LayoutFactoryOverlayKt.tileKey(0), composer, 0
            )
            val editorFocusId = currentFocusId.value as String?
            val editorGroupKey = LayoutFactoryOverlayKt.groupKey((selectedGroup.value as Number).toInt())
            // The editor and preview both take their modifier from rowScope.b, with 1.3f and 1.2f,
            // so they differ by that factor (13 to 12); GroupList gets no such modifier.
            val editorModifier = rowScope.b(1.3f, true)
            // A snapshot for the editor; the move-target block reads moving.value again after the
            // column closes.
            val isMoving = moving.value as Boolean
            composer.h0(1352575187)
            var onToggleMove = composer.T()
            // Built once; E.o_2(19, moving) captures the same moving holder that decides whether
            // the move targets appear.
            if (onToggleMove === empty) {
                onToggleMove = E.o_2(19, moving)
                composer.r0(onToggleMove)
            }
            val onToggleMoveAction = onToggleMove as B9.a_2
            composer.r(false)
            LayoutFactoryOverlayKt.GroupEditor(
                group, controller, revision, editorFocusId, editorGroupKey, editorModifier, tileKind,
                isMoving, onToggleMoveAction, homeRowTitles, composer, 100663296
            )

            // Preview box
            val previewModifier = C.d_2.A(y0_2.b(rowScope.b(1.2f, true), 1.0f), 24)
            val previewPolicy = C.r_2.d(s0.c_2.y, false)
            val previewHash = composer.T.hashCode()
            val previewLocals = composer.m()
            val previewMaterialized = s0.a_2.d(composer, previewModifier)
            composer.k0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, previewPolicy)
            e0.r_2.N(setLocals, composer, previewLocals)
            n_2.m(previewHash, composer, setHash, composer, applyHash)
            e0.r_2.N(setModifier, composer, previewMaterialized)
            val layout = draft.layout()
            val previewFill = y0_2.e(modifier, 1.0f)
            val sectionId = group.id()
            // The preview receives the whole draft layout, with the highlight derived from the id
            // of the group passed to this instance.
            HomeLayoutPreviewKt.LayoutPreview(layout, previewFill, LayoutFactoryModel.highlightFor(sectionId), composer, 48, 0)
            // These three closes end the preview, the row and then the column, in that order, so
            // FactoryFooter lands in the column after the row.
            composer.r(true)
            composer.r(true)
            LayoutFactoryOverlayKt.FactoryFooter(0, composer)
            composer.r(true)

            // Directional focus targets while a tile is being moved
            composer.h0(-887139291)
            // While moving is true, four focusable targets with the fixed keys overlay_lf_mv_up,
            // _down, _left and _right join the root in area overlay_layout_factory_area. When
            // moving is false they are absent, so those keys exist only during a move.
            if (moving.value as Boolean) {
                @Suppress("UNCHECKED_CAST")
                val moveKeys = a.a_2.h(
                    arrayOf("overlay_lf_mv_up", "overlay_lf_mv_down", "overlay_lf_mv_left", "overlay_lf_mv_right")
                ) as List<String>
                for (moveKey in moveKeys) {
                    val targetModifier = y0_2.o(modifier, 1)
                    composer.h0(-887130812)
                    var noOp = composer.T()
                    if (noOp === empty) {
                        noOp = p_2(14)
                        composer.r0(noOp)
                    }
                    val noOpAction = noOp as B9.a_2
                    composer.r(false)
                    C.r_2.a(
                        TVFocusableKt.tvFocusable(
                            targetModifier, moveKey, "overlay_layout_factory_area", 0, null, null, false,
                            noOpAction, null, null, false, null, null, null, false, 90012
                        ),
                        composer, 0
                    )
                }
            }
            composer.r(false)

            // Rename dialog
            composer.h0(-887126416)
            // The dialog exists only while renaming is true. It starts from the draft's current
            // name and is limited by LayoutSchema's maxNameLength.
            if (renaming.value as Boolean) {
                val currentName = draft.name()
                val maxLength = LayoutSchema.limits().maxNameLength()
                composer.h0(-887121355)
                // Rebuilt on a change to controller, scope or focusManager; renaming is captured
                // but not checked.
                val submitChanged = composer.i(controller) or composer.i(scope) or composer.i(focusManager)
                var onSubmit = composer.T()
                if (submitChanged || onSubmit === empty) {
                    onSubmit = RenameAction(controller, scope, renaming, focusManager)
                    composer.r0(onSubmit)
                }
                val onSubmitAction = onSubmit as B9.c_2
                composer.r(false)
                composer.h0(-887116622)
                // Rebuilt only on a change to scope or focusManager; this is the three-argument
                // OverlayAction form, unlike the four-argument close and save forms.
                val cancelChanged = composer.i(scope) or composer.i(focusManager)
                var onCancel = composer.T()
                if (cancelChanged || onCancel === empty) {
                    onCancel = OverlayAction(scope, renaming, focusManager)
                    composer.r0(onCancel)
                }
                val onCancelAction = onCancel as B9.a_2
                composer.r(false)
                FactoryRenameKt.FactoryRenameDialog(currentName, maxLength, onSubmitAction, onCancelAction, composer, 0)
            }
            composer.r(false)

            // Confirmation dialog
            composer.h0(-887112249)
            // Shown only when isConfirmOpen(confirm) holds. The close and screen-switch actions
            // above, and all three actions built here, capture confirm.
            if (LayoutFactoryOverlayKt.isConfirmOpen(confirm)) {
                val confirmFocusId = currentFocusId.value as String?
                composer.h0(-887108464)
                // Captures seven values but is rebuilt only on a change to controller, onSaved,
                // onDismiss or onSwitchScreen; status, pendingScreen and confirm are kept from the
                // first build.
                val confirmSaveChanged = composer.i(controller) or composer.g(onSaved) or
                    composer.g(onDismiss) or composer.g(onSwitchScreen)
                var onConfirmSave = composer.T()
                if (confirmSaveChanged || onConfirmSave === empty) {
                    onConfirmSave = ConfirmSaveAction(
                        onDismiss, onSwitchScreen, controller, onSaved, status, pendingScreen, confirm
                    )
                    composer.r0(onConfirmSave)
                }
                val onConfirmSaveAction = onConfirmSave as B9.a_2
                composer.r(false)
                composer.h0(-887104883)
                val discardChanged = composer.g(onDismiss) or composer.g(onSwitchScreen)
                var onDiscard = composer.T()
                if (discardChanged || onDiscard === empty) {
                    // LeaveAction in mode 0 with onDismiss first, where the screen button above
                    // passes draft and mode 1.
                    onDiscard = LeaveAction(onDismiss, onSwitchScreen, pendingScreen, confirm, 0)
                    composer.r0(onDiscard)
                }
                val onDiscardAction = onDiscard as B9.a_2
                var onConfirmCancel = w_2.l(-887102486, composer, false)
                if (onConfirmCancel === empty) {
                    onConfirmCancel = CarouselStateAction(confirm, pendingScreen, 2)
                    composer.r0(onConfirmCancel)
                }
                val onConfirmCancelAction = onConfirmCancel as B9.a_2
                composer.r(false)
                LayoutFactoryOverlayKt.ConfirmDialog(
                    confirmFocusId, onConfirmSaveAction, onDiscardAction, onConfirmCancelAction, composer, 3072
                )
            }
            composer.r(false)
            // Closes the root box, so the move targets and both dialogs are its children after the
            // column.
            composer.r(true)
        } else {
            // Taken when composer.Y returns false; no children are built in this branch.
            composer.b0()
        }
        return z_2.a
    }
}

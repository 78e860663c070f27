/*
 * Wraps one of three callbacks as a plain () -> Unit, where the integer kind picks the branch
 * invoke runs and the untyped fields are cast back to what the matching secondary constructor
 * took. Kind 0 reopens a color picker seeded from the draft, kind 1 stores a pair of strings and
 * opens the send-friend screen, and every other kind handles a save result. Build instances
 * through the secondary constructors so the casts in invoke line up.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft

/** Kind dispatcher for the picker, sharing and save lambdas. */
class SkinFactoryAction2(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val payload: Any?,
    private val resultState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
) : () -> Unit {
    constructor(
        owner: SkinFactoryController, source: SkinDraft, payload: PickerSession,
        resultState: MutableState<Any?>, busyState: MutableState<Any?>,
    ) : this(0, owner, source, payload, resultState, busyState)

    /**
     * Payload comes last here, and busyState is the first argument that invoke passes to
     * navigateTo.
     */
    constructor(
        owner: String, source: String, resultState: MutableState<Any?>,
        busyState: MutableState<Any?>, payload: MutableState<Any?>,
    ) : this(1, owner, source, payload, resultState, busyState)

    /**
     * Source is the callback run after a successful save, and payload is the lambda handed to
     * handleSaveResult.
     */
    constructor(
        source: () -> Unit, owner: SkinFactoryController, payload: (Any?) -> Unit,
        resultState: MutableState<Any?>, busyState: MutableState<Any?>,
    ) : this(2, owner, source, payload, resultState, busyState)

    override fun invoke() {
        when (kind) {
            0 -> {
                val controller = owner as SkinFactoryController
                val draft = source as SkinDraft
                val session = payload as PickerSession
                controller.mutate(PickerMutation(session, 1))
                // The draft value for the entry's param must be a Long, or this cast throws.
                val initial = draft.getValue(session.entry.param) as Long
                resultState.value = PickerSession(
                    session.index,
                    session.entry,
                    ColorPickerModel(initial, session.model.allowAlpha),
                )
                // In this kind busyState holds a counter, so a value of 2 becomes 3.
                busyState.value = (busyState.value as Number).toInt() + 1
            }
            1 -> {
                resultState.value = Pair(owner as String, source as String)
                @Suppress("UNCHECKED_CAST")
                navigateTo(busyState, payload as MutableState<Any?>, Screen.SEND_FRIEND)
            }
            else -> {
                val controller = owner as SkinFactoryController
                @Suppress("UNCHECKED_CAST")
                val onSaved = source as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val afterPick = payload as (Any?) -> Unit
                // Only a true result from handleSaveResult runs onSaved; otherwise the busy flag
                // is set to false.
                if (handleSaveResult(controller, afterPick, resultState)) onSaved() else busyState.value = false
            }
        }
    }
}

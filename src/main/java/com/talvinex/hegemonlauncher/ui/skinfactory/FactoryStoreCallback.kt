/*
 * Runs one of three store actions, chosen by code, as a one-argument callback: applying a picked
 * color to an icon style edit, deleting an icon style, or importing a skin from a share code. The
 * fields are stored untyped, and each branch casts them to what its action needs, so callers must
 * pass states and objects that match the code. After an edit or a deletion, a MutableIntState
 * counter is incremented so that readers of it see a new value.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore

/**
 * Callback for the icon style and skin store actions; [code] selects which action runs.
 */
@Suppress("UNCHECKED_CAST")
internal class FactoryStoreCallback(
    private val code: Int,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val subject: Any?,
    private val support: Any?
) : Function1<Any?, Any?> {

    /**
     * Builds the delete action: the store becomes the subject, the counter becomes the support,
     * and code 1 is selected.
     */
    constructor(
        store: IconStyleStore,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        counter: MutableIntState,
        thirdState: MutableState<*>
    ) : this(1, firstState, secondState, thirdState, store, counter)

    override fun invoke(p1: Any?): Any? {
        return when (code) {
            0 -> {
                val p = p1 as Long
                val session = subject as ColorSession
                // The color is set on the session's model first, so applyStyleEdit receives the
                // updated color through session.model.color.
                session.model.setColor(p)
                applyStyleEdit(support as MutableIntState, firstState, secondState as MutableIntState, session.key, session.model.color)
                val counter = thirdState as MutableIntState
                counter.intValue = counter.intValue + 1
                Unit
            }
            1 -> {
                val id = p1 as String
                val store = subject as IconStyleStore
                store.delete(id)
                // The selection is cleared only when it holds the deleted id; any other selection
                // stays.
                if ((firstState.value as String?) == id) (firstState as MutableState<Any?>).value = null
                (secondState as MutableState<Any?>).value = null
                val counter = support as MutableIntState
                counter.intValue = counter.intValue + 1
                (thirdState as MutableState<Any?>).value = "deleted"
                Unit
            }
            else -> {
                val shareCode = p1 as String
                // Any code other than 0 or 1 lands here and treats p1 as a share code.
                importSkin(subject as Context, support as SkinStore, firstState, secondState, thirdState, shareCode)
                Unit
            }
        }
    }
}

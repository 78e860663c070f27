/*
 * Packs five UI handlers into one Function1 selected by branch: a friend presence toggle, a
 * single-line name field, an avatar grid, kids-row renaming and row actions, and a manual rating
 * switch. The primary constructor stores its arguments as given, while the two secondary ones
 * reorder them into the primary, state, secondary and tertiary slots. invoke later casts those
 * slots back to concrete types. Handlers that change data write the result into a MutableState the
 * caller observes, and the name-field branch also returns the EditText it built.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.kids.KidsCurationStore
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.rating.RatingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback shared by the friends, name input, avatar grid, kids rows and rating
 * settings; [branch] selects which handler runs.
 */
@Suppress("UNCHECKED_CAST")
class SettingsRowLambda(
    @JvmField val primary: Any?,
    @JvmField val state: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val branch: Int,
) : Function1<Any?, Any?> {

    /**
     * Name-field constructor: the text becomes primary, the change callback becomes secondary and
     * the message becomes tertiary, with the branch fixed at 1.
     */
    constructor(
        onNameChange: Function1<*, *>,
        state: MutableState<*>,
        text: String,
        message: String,
    ) : this(text, state, onNameChange, message, 1)

    /**
     * Lets callers pass the two MutableStates last; it only swaps the order of the state and
     * secondary arguments before delegating.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        state: MutableState<*>,
        tertiary: MutableState<*>,
        branch: Int,
    ) : this(primary, state, secondary, tertiary, branch)

    /**
     * Depending on branch, value is the toggle flag, a Context, a LazyListScope, a name string or
     * an action id.
     */
    override fun invoke(value: Any?): Any? {
        when (branch) {
            0 -> {
                val isOnline = value as Boolean
                (state as MutableState<Any?>).value = isOnline
                // The switch state is set before the coroutine is launched, so the UI shows the
                // new value while applySharePresence finishes later.
                val runtime = secondary as P2pRuntime
                val friend = tertiary as FriendEntity
                (primary as CoroutineScope).launch {
                    applySharePresence(runtime, friend, isOnline)
                }
                return Unit
            }
            1 -> {
                val ctx = value as Context
                val raw = EditText(ctx)
                raw.setText(primary as String)
                raw.setSelection(raw.text.length)
                raw.setSingleLine(true)
                raw.setInputType(8193)
                raw.setImeOptions(6)
                // The length filter caps entered text at 20 characters.
                val lengthFilter = InputFilter.LengthFilter(20)
                val filters = arrayOf(lengthFilter)
                raw.setFilters(filters as Array<InputFilter>)
                raw.setTextColor(-1)
                raw.setBackgroundColor(0)
                raw.setPadding(32, 0, 32, 0)
                raw.setGravity(16)
                raw.setTextSize(18f)
                raw.setFocusableInTouchMode(true)
                raw.setOnFocusChangeListener(FocusHighlightListener(ctx, 0))
                val onNameChange = secondary as Function1<Any?, Any?>
                raw.doOnTextChanged { text, _, _, _ -> onNameChange(text.toString()) }
                val handler = EditorActionHandler(0, ctx, tertiary as String)
                raw.setOnEditorActionListener(handler)
                (state as MutableState<Any?>).value = raw
                return raw
            }
            2 -> {
                val lazyScope = value as LazyListScope
                val avatars = primary as List<Any?>
                val current = secondary as List<Any?>
                val onSelected = tertiary as Function1<Any?, Any?>
                val selected = state as String
                // Each avatar is keyed through ItemKeyLambda(1), and every cell receives its
                // index, the selected id, the current list, the full avatar list and onSelected.
                lazyScope.itemsIndexed(avatars, key = ItemKeyLambda(1) as (Int, Any?) -> Any) { index, avatar ->
                    AvatarCell(index, avatar, selected, current, avatars, onSelected)
                }
                return Unit
            }
            3 -> {
                val raw = value as String
                // A blank name leaves the curation unchanged but still returns the step to the
                // rows list.
                if (!raw.isBlank()) {
                    val idx = secondary as String
                    val scope3 = primary as KidsCurationStore
                    // update applies withRenamed for this row id to the stored curation, and its
                    // returned value is pushed into state so the UI shows the new name.
                    val installedPackages = scope3.update { it.withRenamed(idx, raw) }
                    (state as MutableState<Any?>).value = installedPackages
                }
                val rows = Step.KidsRows
                (tertiary as MutableState<Any?>).value = rows
                return Unit
            }
            4 -> {
                val id = value as String
                val store = primary as KidsCurationStore
                val remembered = secondary as Step.KidsRowActions
                val curationState = state as MutableState<Any?>
                val currentStep2 = tertiary as MutableState<Any?>
                when (id) {
                    "up" -> {
                        // Moves use a step of -1 for up and 1 for down on the remembered row id,
                        // and the step stays on the actions screen.
                        val curation = store.update { it.withMoved(remembered.rowId, -1) }
                        curationState.value = curation
                        return Unit
                    }
                    "down" -> {
                        val curation2 = store.update { it.withMoved(remembered.rowId, 1) }
                        curationState.value = curation2
                        return Unit
                    }
                    "rename" -> {
                        // Rename only switches to the name step for this row; the rename itself
                        // happens in branch 3.
                        val rowId = remembered.rowId
                        val step = Step.KidsRowName(rowId)
                        currentStep2.value = step
                        return Unit
                    }
                    "delete" -> {
                        // After deleting, the step goes back to KidsRows, because the actions step
                        // refers to a row that no longer exists.
                        val curation5 = store.update { it.withDeleted(remembered.rowId) }
                        curationState.value = curation5
                        val rowsStep = Step.KidsRows
                        currentStep2.value = rowsStep
                        return Unit
                    }
                    else -> {
                        // Unknown action ids change nothing.
                        return Unit
                    }
                }
            }
            else -> {
                val checked = value as Boolean
                val booleanValue = checked
                (state as MutableState<Any?>).value = checked
                val context = primary as Context
                val settingsKey = secondary as RatingService
                // The key is the service key plus _manual, stored in the profile-scoped
                // rating_prefs, and apply writes it asynchronously.
                profilePrefs(context, "rating_prefs").edit()
                    .putBoolean(settingsKey.key + "_manual", booleanValue)
                    .apply()
                // Turning manual mode off also clears the flag held in tertiary, while turning it
                // on leaves that flag as it is.
                if (!booleanValue) {
                    (tertiary as MutableState<Any?>).value = false
                }
                return Unit
            }
        }
    }
}

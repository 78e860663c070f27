/*
 * Implements a one-argument callback whose behaviour depends on an integer mode, with three
 * untyped slots (payload, extra, holder) cast to different types in each mode. Mode 0 saves a
 * discovered list and clears a Boolean state. Mode 1 applies a value to a criterion. Mode 2 adds
 * filter rows to a lazy list. Mode 3 builds the list-name text field, and any other mode returns a
 * dispose result for saving the name. Callers must fill the slots to match the mode, because each
 * branch casts without checks and a mismatched slot fails at the cast.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback shared by several Discover screen actions; [mode] selects which one runs.
 */
public class DiscoverActionHandler(
    private val payload: Any?,
    private val extra: Any?,
    private val holder: Any?,
    private val mode: Int
) : (Any?) -> Any? {

    // Builds the list name input field
    constructor(
        holder: MutableState<android.widget.EditText?>,
        extra: MutableState<String>,
        payload: String
    ) : this(payload, extra, holder, 3)

    @Override
    public override fun invoke(p1: Any?): Any? {
        // Modes 0 and 1 expect a String argument, mode 2 a LazyListScope and mode 3 a Context; the
        // else branch ignores p1.
        when (this.mode) {
            0 -> {
                val p1Str = p1 as String
                WalkthroughManager.getInstance().onActionPerformed("SAVE_DISCOVER_LIST")
                val movieViewModel = this.payload as DiscoverViewModel
                val traktViewModel = this.extra as TraktViewModel
                movieViewModel.saveDiscoveredList(traktViewModel, p1Str)
                (this.holder as MutableState<Boolean>).value = false
                // The follow-up effect runs in a new scope on the Main dispatcher, so it is
                // dispatched and starts after this call returns rather than inside it.
                CoroutineScope(Dispatchers.Main).launch {
                    com.talvinex.hegemonlauncher.ui.screens.discover.discoverScreenSaveListEffect2()
                }
                return Unit
            }
            1 -> {
                val p1Str = p1 as String
                val baseCriterion = this.payload as DiscoveryCriterion
                // copy keeps the other fields of the base criterion and replaces only value; an
                // empty string is passed through unchanged.
                val updatedCriterion = baseCriterion.copy(value = p1Str)
                val criterionState = this.holder as MutableState<DiscoveryCriterion?>
                val pendingCriterion = criterionState.value
                val discoveryViewModel = this.extra as (DiscoveryCriterion) -> Unit
                // Both branches hand the updated criterion to the callback; the only difference is
                // that a non-null pending criterion in holder is cleared first.
                if (pendingCriterion != null) {
                    criterionState.value = null
                    discoveryViewModel.invoke(updatedCriterion)
                } else {
                    discoveryViewModel.invoke(updatedCriterion)
                }
                return Unit
            }
            2 -> {
                val listBuilder = p1 as androidx.compose.foundation.lazy.LazyListScope
                val extraCriteria = this.payload as List<DiscoveryCriterion>
                val count = extraCriteria.size
                val keyLambda = com.talvinex.hegemonlauncher.ui.screens.discover.discoverAdditionalFiltersKey(extraCriteria)
                val excludedSet = this.extra as Set<String>
                val extraCriteriaClick = this.holder as (DiscoveryCriterion) -> Unit
                val contentLambda = com.talvinex.hegemonlauncher.ui.screens.discover.discoverAdditionalFiltersContent(extraCriteria, excludedSet, extraCriteriaClick)
                // One lazy item is added per entry in payload, so an empty list adds nothing; the
                // excluded set and the click callback are captured by the content lambda.
                listBuilder.items(count, null, keyLambda, contentLambda)
                return Unit
            }
            3 -> {
                val context = p1 as android.content.Context
                // Each call builds a new EditText, prefilled from payload as plain text with a
                // Done action; the instance is stored in holder so other code can reach it.
                val editText = android.widget.EditText(context)
                editText.setText(this.payload as String)
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT)
                editText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
                editText.setTextColor(android.graphics.Color.WHITE)
                editText.setHintTextColor(android.graphics.Color.GRAY)
                editText.setBackground(null as android.graphics.drawable.Drawable?)
                editText.setPadding(16, 16, 16, 16)
                (this.holder as MutableState<android.widget.EditText?>).value = editText
                val focusListener = com.talvinex.hegemonlauncher.ui.screens.discover.EditTextFocusListener(editText, context)
                editText.setOnFocusChangeListener(focusListener)
                val listNameState = this.extra as MutableState<String>
                // The watcher feeds edits into the String state held in extra, which keeps that
                // state in step with the field.
                val textWatcher = com.talvinex.hegemonlauncher.ui.screens.discover.discoverSaveTextWatcher(listNameState)
                editText.addTextChangedListener(textWatcher)
                return editText
            }
            else -> {
                // Any mode outside 0 to 3 lands here and returns whatever
                // saveDiscoveryListNameOnDispose builds from the save callback, focus manager and
                // list name.
                val focusManager = this.extra as TVFocusManager
                val listName = this.holder as String
                val onSave = this.payload as () -> Unit
                return com.talvinex.hegemonlauncher.ui.screens.discover.saveDiscoveryListNameOnDispose(onSave, focusManager, listName)
            }
        }
    }
}

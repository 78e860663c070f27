/*
 * The constructor parameters mean different things per branch: for criteria changes host is a
 * CoroutineScope, refreshCounter a MutableState<Int> and viewModel a DiscoverViewModel; for the
 * text field host is a Context used for the hint, criteriaState holds the list name, focusState
 * receives the EditText, and refreshCounter and viewModel are plain functions handed to
 * SearchEditorActionListener. Passing the wrong kinds throws ClassCastException on invoke.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Variant 0 applies newly selected discovery criteria; any other variant builds the
 * list name [EditText] of the save list overlay.
 */
class DiscoverScreenCallback(
    private val variant: Int,
    private val criteriaState: MutableState<*>,
    private val focusState: MutableState<*>,
    private val host: Any?,
    private val refreshCounter: Any?,
    private val viewModel: Any?
) : Function1<Any, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any? {
        return when (variant) {
            0 -> {
                val criteria = p1 as DiscoveryCriteria
                (criteriaState as MutableState<DiscoveryCriteria>).value = criteria
                (focusState as MutableState<String>).value = "discover_row_0_item_0"
                val counter = refreshCounter as MutableState<Int>
                // The counter goes up by one on every criteria change, even when the new criteria
                // equal the old, e.g. 3 becomes 4.
                counter.value = counter.value + 1
                AppLogger.i("Discover", "Criteria changed to: $criteria")
                val vm = viewModel as DiscoverViewModel
                (host as CoroutineScope).launch { vm.loadCriteriaPage(criteria) }
                Unit
            }
            else -> {
                val context = p1 as Context
                val editText = EditText(context)
                val listName = criteriaState as MutableState<String>
                // The current name is set before the text watcher is attached, so this initial
                // setText does not write back to listName.
                editText.setText(listName.value)
                editText.hint = (host as Context).getString(R.string.list_name_hint)
                editText.setSingleLine(true)
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                editText.imeOptions = 6
                editText.setTextColor(Color.WHITE)
                editText.setHintTextColor(Color.GRAY)
                editText.setBackgroundColor(Color.TRANSPARENT)
                editText.textSize = 16f
                editText.setPadding(16, 16, 16, 16)
                (focusState as MutableState<EditText>).value = editText
                // A null text is stored as an empty name.
                editText.doOnTextChanged { text, _, _, _ -> listName.value = text?.toString() ?: "" }
                val editorListener = SearchEditorActionListener(
                    refreshCounter as () -> Unit,
                    viewModel as (String) -> Unit,
                    listName
                )
                editText.setOnEditorActionListener(editorListener)
                editText
            }
        }
    }
}

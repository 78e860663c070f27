/*
 * Packs several screen callbacks into one class. The kind picks the branch, and first, second and
 * third hold the objects that branch casts back on each call, so a slot of the wrong type fails
 * with ClassCastException only when invoked. Kind 3 returns the EditText it builds, and every
 * other branch returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class ListActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Movie-click variant: kind 4 reaches the else branch, with the context in first, the movie
     * map state in second and the launcher in third.
     */
    constructor(context: Context, mediaLauncher: (Movie) -> Unit, moviesById: State<Map<String, Movie>>) : this(context, moviesById, mediaLauncher, 4)

    override fun invoke(input: Any?): Any? =
        when (kind) {
            0 -> {
                val path = input as String
                (first as () -> Unit).invoke()
                (second as CoroutineScope).launch {
                    // The first slot's callback has already run before this coroutine is launched.
                    overlayOpenDelay(third as ((String) -> Unit), path)
                }
                Unit
            }

            1 -> {
                // A null input falls back to the first state's value; the path then goes into the
                // second state and the third flag becomes true.
                val path = input as String? ?: (first as MutableState<String>).value
                (second as MutableState<String>).value = path
                (third as MutableState<Boolean>).value = true
                Unit
            }

            2 -> {
                val app = input as AppInfo
                val filtered = first as List<AppInfo>
                // For a match at position 3, the focus key becomes "app_item_3" before launching;
                // an app missing from the list only resets the key to "app_item_0".
                val index = filtered.indexOfFirst { it.packageName == app.packageName }
                if (index >= 0) {
                    (second as MutableState<String>).value = "app_item_$index"
                    launchAppAt(filtered, third as AppsViewModel, index)
                } else {
                    (second as MutableState<String>).value = "app_item_0"
                }
                Unit
            }

            3 -> {
                val ctxt = input as Context
                val queryState = first as MutableState<String>
                EditText(ctxt).apply {
                    setText(queryState.value)
                    setHint(ctxt.getString(R.string.search_hint))
                    setSingleLine(true)
                    inputType = InputType.TYPE_CLASS_TEXT
                    imeOptions = EditorInfo.IME_ACTION_SEARCH
                    setTextColor(0xFFFFFFFF.toInt())
                    setHintTextColor(0xFF888888.toInt())
                    setBackgroundColor(0)
                    setPadding(44, 16, 44, 16)
                    isFocusableInTouchMode = true
                    (second as MutableState<EditText?>).value = this
                    // Edits flow back into the query state, with a null sequence stored as an
                    // empty string.
                    doOnTextChanged { changed, _, _, _ -> queryState.value = changed?.toString() ?: "" }
                    setOnEditorActionListener(SearchEditorActionListener(queryState, third as SearchViewModel, this, ctxt))
                    this.onFocusChangeListener = SearchFocusChangeListener(this, ctxt)
                }
            }

            else -> {
                val movie = input as Movie
                val prop = (second as State<Map<String, Movie>>).value
                // The entry in the latest map state wins over the passed movie, which is only the
                // fallback for an unknown id.
                val mov = prop[movie.id] ?: movie
                // Ids with the "ms~" prefix are handed to MainActivity instead of the regular callback.
                if (mov.id.startsWith("ms~")) {
                    ((first as Context) as? MainActivity)?.playLocalMediaServerMovie(mov)
                } else {
                    (third as (Movie) -> Unit).invoke(mov)
                }
                Unit
            }
        }
}

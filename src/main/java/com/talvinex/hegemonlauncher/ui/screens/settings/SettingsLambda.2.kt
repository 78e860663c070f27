/*
 * Acts as one callback that branches on selector into six behaviours: launching a settings update,
 * building an API-key text field, saving an edited row, building a search field, checking a reset
 * code, and filling a lazy list. The constructor used decides which argument lands in primary,
 * secondary and tertiary, and each branch casts those slots and the input to the types it expects.
 * The first and second states are shared with the caller: branches read them, write views or text
 * into them, or hand them on to helpers.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.security.SecureRandom

/**
 * Shared callback for several settings screens; [selector] picks which one runs.
 */
class SettingsLambda(
    val selector: Int,
    val first: MutableState<Any?>,
    val second: MutableState<Any?>,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?
) : Function1<Any, Any> {

    /**
     * Takes three states and two values, then shifts them: the third state goes to tertiary, and
     * primary and secondary move up one slot each.
     */
    constructor(
        selector: Int,
        first: MutableState<Any?>,
        second: MutableState<Any?>,
        tertiary: MutableState<Any?>,
        primary: Any?,
        secondary: Any?
    ) : this(selector, first, second, primary, secondary, tertiary)

    /**
     * Fixes selector 4 and places forgot in primary, context in secondary and salt in tertiary,
     * which is the layout the reset branch casts back.
     */
    constructor(
        forgot: Step.Forgot,
        context: Context,
        salt: String,
        first: MutableState<Any?>,
        second: MutableState<Any?>
    ) : this(4, first, second, forgot, context, salt)

    /**
     * The input's type depends on the selector: a String for 0 and 4, a Context for 1 and 3, a
     * ContentRow for 2, and a LazyListScope otherwise. A mismatched argument fails at the cast.
     */
    override fun invoke(input: Any): Any {
        return when (selector) {
            0 -> {
                val scope = primary as CoroutineScope
                val context = secondary as Context
                val key = input as String
                // The update runs in the launched coroutine, so invoke returns Unit before it
                // finishes.
                scope.launch {
                    updateListManagerSettings(
                        key,
                        context,
                        first,
                        second,
                        tertiary as MutableState<Any?>
                    )
                }
                Unit
            }
            1 -> {
                val context = input as Context
                val view = EditText(context).apply {
                    setText(primary as String?)
                    hint = secondary as String? ?: context.getString(R.string.api_key_input_hint)
                    inputType = InputType.TYPE_CLASS_TEXT
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setTextColor(Color.WHITE)
                    setHintTextColor(Color.GRAY)
                    background = null
                    setPadding(16, 16, 16, 16)
                }
                // The view is published to first before any listener is attached, so the holder
                // can reach it as soon as it exists.
                first.value = view

                view.onFocusChangeListener = EditTextFocusListener(view, context, 0)
                // Every edit mirrors the text into second, and null text becomes an empty string.
                view.doOnTextChanged { text, _, _, _ ->
                    second.value = text?.toString().orEmpty()
                }

                // tertiary must be a one-argument function here; the listener is built from it.
                view.setOnEditorActionListener(
                    ImeActionListener(
                        tertiary as (Any?) -> Any?
                    )
                )
                view
            }
            2 -> {
                val primaryViewModel = primary as ContentRowViewModel
                val context = secondary as Context

                val closeEditRow = tertiary as MutableState<Any?>
                val row = input as ContentRow
                val apiKeyValue = first
                val apiKeyConfigured = second
                // first and second go on as the API-key value and the configured flag, and
                // tertiary closes the edit row.
                saveEditedRow(primaryViewModel, context, apiKeyValue, apiKeyConfigured, closeEditRow, row)
                Unit
            }
            3 -> {
                val context = input as Context
                val view = EditText(context).apply {
                    // The field starts from first's text, and the change listener below writes
                    // back into first, so the state and the view stay in step.
                    setText(first.value as String?)
                    hint = context.getString(R.string.public_lists_search_hint)
                    setSingleLine(true)
                    inputType = InputType.TYPE_CLASS_TEXT
                    imeOptions = EditorInfo.IME_ACTION_SEARCH
                    setTextColor(Color.WHITE)
                    setHintTextColor(Color.GRAY)
                    setBackgroundColor(Color.TRANSPARENT)
                    setPadding(44, 16, 44, 16)
                    isFocusableInTouchMode = true
                }
                // Unlike branch 1, this branch stores the view in second and keeps the text in
                // first.
                second.value = view
                view.doOnTextChanged { text, _, _, _ ->
                    first.value = text?.toString().orEmpty()
                }

                // The search listener gets the same first state that the text watcher updates, so
                // it reads the latest query.
                view.setOnEditorActionListener(
                    SearchEditorActionListener(
                        primary as CoroutineScope,
                        view,
                        first,
                        secondary as WeTrakrViewModel,
                        tertiary as MutableState<Any?>,
                        context
                    )
                )
                view.onFocusChangeListener = EditTextFocusListener(view, context, 1)
                view
            }
            4 -> {

                val forgot = primary as Step.Forgot
                val context = secondary as Context
                val salt = tertiary as String
                val onForgot = first
                val onResetComplete = second
                val userInput = input as String

                // The correct reset code wipes all app data; otherwise a fresh code is issued.
                if (userInput == forgot.code) {
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    am.clearApplicationUserData()
                } else {
                    // A wrong code writes salt into first and then issues a new code through
                    // second.
                    onForgot.value = salt
                    // nextInt(900000) yields 0 to 899999, so the code always has six digits; for
                    // example, 42 becomes "100042".
                    val newSalt = (100000 + SecureRandom().nextInt(900000)).toString()
                    onResetComplete.value = Step.Forgot(code = newSalt)
                }
                // This returns Unit straight out of invoke instead of leaving it as the branch
                // value.
                return Unit
            }
            else -> {

                val scope = input as LazyListScope
                // first.value must be a List, or the cast throws; an empty list renders one
                // empty-state item instead of rows.
                if ((first.value as List<*>).isEmpty()) {
                    scope.item(content = settingsDrawerEmptyContent)
                } else {
                    val effectiveCategories = first.value as List<Any?>
                    // Item keys come from SettingsStateSetter with selector 15 over second, and
                    // each row receives the shared first state along with tertiary.
                    scope.items(
                        effectiveCategories,
                        key = SettingsStateSetter(15, second)
                    ) { item ->
                        settingsDrawerItemContent(
                            item,
                            primary as NotificationRepository,
                            secondary as () -> Unit,
                            first,
                            tertiary as MutableState<Any?>
                        )
                    }
                }
                Unit
            }
        }
    }
}

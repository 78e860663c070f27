/*
 * Posts a SoftKeyboardRunnable to the name EditText, but only when this input's id is the focused
 * one and the view has been set.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun focusNameInput(inputId: String, currentFocusId: State<String>, editText: MutableState<EditText?>, context: Context) {
    if (currentFocusId.value != inputId) return
    editText.value?.let { view -> view.post(SoftKeyboardRunnable(view, context, 2)) }
}

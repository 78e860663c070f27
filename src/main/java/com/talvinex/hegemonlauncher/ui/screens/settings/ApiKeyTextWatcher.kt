/*
 * Copies an Android text field's contents into a Compose state holding the API key on each text
 * change.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class ApiKeyTextWatcher(private val apiKey: MutableState<String>) : TextWatcher {
    /**
     * The before and after callbacks do nothing; all updates happen in onTextChanged.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // A null sequence leaves the stored key unchanged.
        if (s != null) {
            apiKey.value = s.toString()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}

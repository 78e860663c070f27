/*
 * Copies each edit of an Android text field into a Compose state, so composables that read the key
 * recompose with the current text.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

/**
 * TextWatcher for Fanart API key input.
 * Updates local state.
 */
internal class FanartApiKeyWatcher(
    private val apiKey: MutableState<String>,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // The parameter s holds the whole current text, not just the changed span, so storing it
        // replaces the old key. A null text is stored as an empty string.
        val newValue = s?.toString() ?: ""
        apiKey.value = newValue
    }

    override fun afterTextChanged(s: Editable?) {}
}

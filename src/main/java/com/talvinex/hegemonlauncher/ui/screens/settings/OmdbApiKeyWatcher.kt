/*
 * Mirrors the full text of an Android field into a Compose state on every change. The
 * before-change and after-change hooks are left empty.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

/**
 * TextWatcher for OMDB API key input.
 * Updates local state.
 */
internal class OmdbApiKeyWatcher(
    private val apiKey: MutableState<String>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text becomes an empty string, so the state never holds null.
        val newValue = s?.toString() ?: ""
        apiKey.value = newValue
    }

    override fun afterTextChanged(s: Editable?) {}
}

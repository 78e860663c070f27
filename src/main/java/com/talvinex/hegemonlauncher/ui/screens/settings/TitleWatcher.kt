/*
 * Mirrors each text change of an Android edit field into the title Compose state, turning null
 * into an empty string and writing only when the text differs.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class TitleWatcher(private val title: MutableState<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val nextTitle = s?.toString() ?: ""
        if (title.value != nextTitle) {
            title.value = nextTitle
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}

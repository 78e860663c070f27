/*
 * Forwards the full text of an edited field to a callback after each change, using an empty string
 * when the text is null.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.text.Editable
import android.text.TextWatcher

private class UrlTextWatcher(private val onUrl: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        onUrl(s?.toString().orEmpty())
    }
}

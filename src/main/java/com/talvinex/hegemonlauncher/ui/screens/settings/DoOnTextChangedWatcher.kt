/*
 * Turns TextWatcher into a single callback that receives the whole current text on each change, or
 * an empty string when the text is null.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.TextWatcher

class DoOnTextChangedWatcher(private val onChange: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { onChange(s?.toString() ?: "") }
    override fun afterTextChanged(s: Editable?) {}
}

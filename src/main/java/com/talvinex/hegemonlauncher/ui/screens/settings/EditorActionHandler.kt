/*
 * Handles the soft keyboard's Done action on a text field: it hides the keyboard and moves focus
 * through TVFocusManager to a save target built from saveKey, with actionId choosing which kind of
 * focus request is made.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class EditorActionHandler(
    @JvmField val actionId: Int,
    @JvmField val context: Context,
    @JvmField val saveKey: String,
) : TextView.OnEditorActionListener {
    /**
     * Returning true marks Done as consumed; any other action code returns false, so the
     * TextView's default handling still runs.
     */
    override fun onEditorAction(tv: TextView, actionCode: Int, event: KeyEvent?): Boolean = when (actionId) {
        0 -> if (actionCode == EditorInfo.IME_ACTION_DONE) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(tv.windowToken, 0)
            // The focus target adds a suffix to saveKey, so saveKey "wifi" gives "wifi_name_save".
            TVFocusManager.getInstance().requestFocusNow("${saveKey}_name_save")
            true
        } else false
        else -> if (actionCode == EditorInfo.IME_ACTION_DONE) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(tv.windowToken, 0)
            TVFocusManager.getInstance().requestFocus(0L, saveKey)
            true
        } else false
    }
}

/*
 * When run, asks the input method to show the soft keyboard for view, whatever kind is given,
 * since both branches make the same SHOW_FORCED request.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class ShowKeyboardRunnable(
    @JvmField val context: Context,
    @JvmField val view: View,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Nothing happens at construction; the caller decides when, by running or posting it.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
            else -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            }
        }
    }
}

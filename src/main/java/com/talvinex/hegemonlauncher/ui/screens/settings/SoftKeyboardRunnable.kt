/*
 * Runnable posted to an EditText's message queue that shows or hides the soft keyboard once the
 * view is ready. Modes 7, 8 and 10 hide the keyboard using the field's window token and then clear
 * focus. Modes 1, 6 and 9 only request the keyboard. Mode 3 focuses the field and moves the cursor
 * to the end before showing the keyboard. The remaining modes, and any unlisted value, focus the
 * field and then show the keyboard.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class SoftKeyboardRunnable(
    private val target: EditText,
    private val context: Context,
    private val ctx: Int,
) : Runnable {
    /**
     * Swaps only the first two parameters, so callers such as EditorDoneListener can pass the
     * context first.
     */
    constructor(context: Context, target: EditText, ctx: Int) : this(target, context, ctx)

    override fun run() {
        when (ctx) {
            0 -> {
                // Focus is requested first because showSoftInput serves the view that holds input
                // focus.
                target.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED keeps the keyboard open until something hides it explicitly, such as
                // the hide modes below.
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            1 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            2 -> {
                target.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            3 -> {
                target.requestFocus()
                // Puts the cursor after the last character; a null text counts as length 0, so an
                // empty field gets cursor position 0.
                target.setSelection(target.text?.length ?: 0)
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            4 -> {
                target.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            5 -> {
                target.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            6 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            7 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden first and focus is dropped afterwards, so the field is
                // left unfocused with no keyboard showing.
                imm.hideSoftInputFromWindow(target.windowToken, 0)
                target.clearFocus()
            }
            8 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(target.windowToken, 0)
                target.clearFocus()
            }
            9 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
            10 -> {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(target.windowToken, 0)
                target.clearFocus()
            }
            else -> {
                target.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(target, InputMethodManager.SHOW_FORCED)
            }
        }
    }
}

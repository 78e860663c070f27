/*
 * Renders the body of an API key dialog: a title, an EditText hosted through AndroidView,
 * description and help text, and Cancel and Save buttons. The field and both buttons register in
 * the "api_input_overlay" focus area with explicit D-pad rules: the field goes DOWN to Cancel,
 * both buttons go UP to the field, and Cancel and Save move RIGHT and LEFT to each other. Typed
 * text flows from the EditText into textState, and update pushes textState back into the view.
 * editTextRef holds the live view, which the field's onActivate and Save both read. The keyboard
 * opens only on an explicit Enter/center press, never on D-pad focus alone.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.graphics.Rect
import android.text.TextWatcher
import android.widget.EditText
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusKey
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * The caller owns textState and editTextRef, and both outlive recomposition. currentValue only
 * seeds the view when it is first created. onDismiss runs only from Cancel's onActivate. onSave
 * runs from Save's onActivate and from the IME Done action.
 */
@Composable
internal fun SimpleApiKeyInputLambda(
    title: String,
    context: Context,
    description: String?,
    editTextRef: MutableState<EditText?>,
    currentValue: String,
    hint: String,
    onSave: (String) -> Unit,
    textState: MutableState<String>,
    onDismiss: () -> Unit
) {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        androidx.compose.material3.Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            color = Pal.textPrimary
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
        // AndroidView EditText with TV focus handling
        val containerModifier = Modifier.fillMaxWidth()
            .height(56.dp)
            .glassBackground(Pal.surface.copy(alpha = 0.3f), Shp.input)
            .tvFocusKey("api_input_field")
            .tvFocusable(
                "api_input_field",
                "api_input_overlay",
                navigationRules = mapOf(NavigationDirection.DOWN to "api_cancel_button"),
                onActivate = {
                    // Show keyboard when AndroidView is focused via TV navigation
                    val imm =
                        context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                    editTextRef.value?.let { et ->
                        et.requestFocus()
                        // If editTextRef has not been filled yet, nothing happens. This path does
                        // not set the view's isKeyboardVisible flag, so a later Enter/center press
                        // on the field is still handled as the first press.
                        imm.showSoftInput(et, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            )
            .trackElementPosition("api_input_field")

        // The TV focus key, focusable and position tracking sit on this container, not on the
        // EditText, so TV navigation targets the Box and reaches the view only through onActivate.
        androidx.compose.foundation.layout.Box(modifier = containerModifier) {
            // Custom EditText that can receive D-pad focus but doesn't auto-show keyboard
            androidx.compose.ui.viewinterop.AndroidView(
                factory = {
                    object : EditText(it) {
                        init
                        {
                            // Focusable in both D-pad and touch mode, so the view can take focus
                            // either from onActivate's requestFocus or from a touch.
                            isFocusable = true
                            isFocusableInTouchMode = true
                        }
                        /**
                         * Set only by the first Enter/center press and cleared on focus loss, so
                         * each new visit to the field needs another press to open the keyboard.
                         */
                        var isKeyboardVisible = false

                        override fun onFocusChanged(
                            focused: Boolean,
                            direction: Int,
                            previouslyFocusedRect: Rect?
                        ) {
                            super.onFocusChanged(focused, direction, previouslyFocusedRect)
                            // Gaining focus without an opened keyboard hides the cursor. Gaining
                            // focus with the flag already true leaves the cursor unchanged.
                            if (focused && !isKeyboardVisible) {
                                // When gaining focus via D-pad, don't automatically show keyboard
                                // User must press Enter/center to open keyboard
                                setCursorVisible(false) // Hide cursor until user engages
                            } else if (!focused) {
                                // Losing focus resets the flag and hides the keyboard, returning
                                // the view to its unengaged state.
                                setCursorVisible(false)
                                isKeyboardVisible = false
                                val imm =
                                    context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                                imm.hideSoftInputFromWindow(windowToken, 0)
                            }
                        }

                        override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
                            // Handle Enter/center key as click
                            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
                                keyCode == android.view.KeyEvent.KEYCODE_ENTER
                            ) {
                                // The first press shows the keyboard and consumes the key. Once
                                // the flag is true, the key returns false without calling
                                // super.onKeyDown, so the EditText's own Enter handling is
                                // skipped.
                                if (!isKeyboardVisible) {
                                    // First press: show keyboard
                                    isKeyboardVisible = true
                                    setCursorVisible(true)
                                    val imm =
                                        context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                                    imm.showSoftInput(
                                        this,
                                        android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT
                                    )
                                    return true
                                } else {
                                    // Keyboard visible, let key go to input
                                    return false
                                }
                            }
                            // Every other key, such as letters and D-pad arrows, gets the default
                            // EditText handling.
                            return super.onKeyDown(keyCode, event)
                        }
                    }.apply {
                        setTextColor(android.graphics.Color.WHITE)
                        setHintTextColor(android.graphics.Color.GRAY)
                        textSize = 16f
                        setPadding(32, 24, 32, 24)
                        // The factory runs once per view, so this seeds the text only at creation.
                        // Later external changes arrive through textState in update.
                        setText(currentValue)
                        setHint(hint)
                        setSingleLine(true)
                        // Remove default Android styling
                        setBackgroundColor(android.graphics.Color.TRANSPARENT)
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: android.text.Editable?) {
                                val newText = s?.toString() ?: ""
                                // A null Editable maps to "". Every edit, including the setText
                                // calls made in this file, is mirrored into textState.
                                textState.value = newText
                            }
                        })
                        setOnEditorActionListener { _, actionId, _ ->
                            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                                // Clearing focus first triggers the focus-loss handling, which
                                // hides the keyboard and resets the flag, before onSave receives
                                // the current text. Returning true consumes Done, and any other
                                // action id returns false.
                                clearFocus()
                                onSave(this@apply.text.toString())

                                true
                            } else {
                                false
                            }
                        }

                        // Handle focus changes
                        setOnFocusChangeListener { _, hasFocus ->
                            if (hasFocus) {
                                // Stores the view in editTextRef on focus gain. On focus loss it
                                // hides the keyboard a second time, in addition to onFocusChanged.
                                editTextRef.value = this@apply
                            } else {
                                // Hide keyboard when focus is lost
                                val imm =
                                    context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                                imm.hideSoftInputFromWindow(this@apply.windowToken, 0)
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { editText ->
                    editTextRef.value = editText
                    if (editText.text.toString() != textState.value) {
                        // update runs on recomposition and compares texts before writing, so
                        // typing does not reset the text and cursor. For example, typing "a" sets
                        // textState to "a", and the next update sees equal text and skips setText.
                        // An external reset of textState to "" differs, so setText("") runs,
                        // afterTextChanged writes "" back, and the loop stops because both now
                        // match.
                        editText.setText(textState.value)
                    }
                }
            )
        }

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

        // Description or help text
        androidx.compose.material3.Text(
            text = description ?: when {
                // Only used when description is null. The matches are case-sensitive substring
                // checks, and "Fanart" is tested before "OMDb". For example, a title containing
                // both words picks the Fanart text, and a title containing neither picks the
                // general text.
                title.contains("Fanart") -> stringResource(R.string.fanart_api_description)
                title.contains("OMDb") -> stringResource(R.string.omdb_api_description)
                else -> stringResource(R.string.api_key_general_description)
            },
            modifier = Modifier.fillMaxWidth(),
            color = Pal.textPrimary.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        // The help line appears only when no description was passed, and it picks its string by
        // the same title checks as above.
        if (description == null) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            androidx.compose.material3.Text(
                text = when {
                    title.contains("Fanart") -> stringResource(R.string.fanart_api_help)
                    title.contains("OMDb") -> stringResource(R.string.omdb_api_help)
                    else -> stringResource(R.string.api_key_general_help)
                },
                modifier = Modifier.fillMaxWidth(),
                color = Pal.textPrimary.copy(alpha = 0.5f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
        // Buttons
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                16.dp
            ),
            verticalAlignment = androidx.compose.ui.Alignment.Companion.CenterVertically
        ) {
            // Cancel button
            androidx.compose.material3.Button(
                onClick = { },
                modifier = Modifier
                    .width(120.dp)
                    .height(32.dp)
                    .tvFocusable(
                        "api_cancel_button",
                        "api_input_overlay",
                        navigationRules = mapOf(
                            NavigationDirection.UP to "api_input_field",
                            NavigationDirection.RIGHT to "api_save_button"
                        ),
                        onActivate = { onDismiss() },
                        shape = Shp.button
                    )
                    .trackElementPosition("api_cancel_button")
            ) {
                // The Button's onClick is empty, so Cancel acts only through the tvFocusable
                // onActivate that calls onDismiss.
                androidx.compose.material3.Text(stringResource(R.string.cancel))
            }
            // Save button
            androidx.compose.material3.Button(
                onClick = { },
                modifier = Modifier
                    .width(120.dp)
                    .height(32.dp)
                    .tvFocusable(
                        "api_save_button",
                        "api_input_overlay",
                        navigationRules = mapOf(
                            NavigationDirection.UP to "api_input_field",
                            NavigationDirection.LEFT to "api_cancel_button"
                        ),
                        onActivate = { onSave(editTextRef.value?.text?.toString() ?: textState.value) },
                        shape = Shp.button
                    )
                    .trackElementPosition("api_save_button")
            ) {
                // Save reads the live EditText text when editTextRef is set and falls back to
                // textState when it is null. For example, with no view yet but textState "abc",
                // onSave receives "abc".
                androidx.compose.material3.Text(stringResource(R.string.save))
            }

        }
    }
}

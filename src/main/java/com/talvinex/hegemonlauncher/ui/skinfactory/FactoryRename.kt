/*
 * Provides the skin factory's name button and a modal rename dialog driven by TV-style focus
 * navigation. The dialog keeps the name in Compose state, and a native EditText writes into that
 * state through a TextWatcher. Save, Cancel and the keyboard's Done action read the state and pass
 * it to onConfirm, or call onCancel. The input, Save and Cancel are registered with TVFocusManager
 * under one area, which is removed when the dialog leaves composition. On entry, a launched effect
 * moves focus to the input after short delays and then opens the soft keyboard.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.syncNativeFocus
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import kotlinx.coroutines.delay

/**
 * Focus ids of the dialog's three controls, plus the area they share; the navigation maps below
 * link the ids to each other, and the area id is removed from the focus manager on dispose.
 */
private const val RENAME_INPUT = "overlay_factory_rename_input"
private const val RENAME_SAVE = "overlay_factory_rename_save"
private const val RENAME_CANCEL = "overlay_factory_rename_cancel"
private const val RENAME_AREA = "overlay_factory_rename_area"

/**
 * D-pad activation through tvFocusable and a touch click both run the same onClick; selected
 * decides whether the frame is drawn with the accent color.
 */
@Composable
fun FactoryNameButton(
    name: String,
    modified: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    focusId: String,
    areaId: String,
    navMap: Map<NavigationDirection, String>,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .factoryFocusFrame(FactoryColors.row, selected, FactoryColors.accent, FactoryColors.focusBorder)
            .tvFocusable(
                focusId = focusId,
                areaId = areaId,
                navigationRules = navMap,
                onActivate = onClick
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The name stays on one line and is ellipsized when too long; modified appends a marker,
        // so "Dark" shows as "Dark *".
        Text(
            text = name + if (modified) " *" else "",
            color = FactoryColors.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Collects a new name of at most maxLength typed characters, starting from initial. The dialog
 * never hides itself: onConfirm and onCancel are its only exits.
 */
@Composable
fun FactoryRenameDialog(
    initial: String,
    maxLength: Int,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = TVFocusManager.getInstance()
    // Each control compares this value with its own focus id to decide whether it draws as
    // focused.
    val currentFocusState by focusManager.currentFocusState.collectAsState()
    // Seeded once from initial; remember has no key, so a later change to initial does not reset
    // the typed text.
    var text by remember { mutableStateOf(initial) }
    // Stays null until the AndroidView factory creates the field, and every keyboard call checks
    // for null, so those calls are skipped until then.
    var editText by remember { mutableStateOf<EditText?>(null) }
    // Derived from the watched text, so the keyboard's Done listener, installed once, reads it
    // current too. Whitespace-only input such as "  " is invalid, but Save passes the text
    // untrimmed.
    val valid by remember { derivedStateOf { text.trim().isNotEmpty() } }

    // Hides the soft keyboard of the rename field, if the field exists yet.
    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        editText?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    // Runs whenever the dialog leaves composition, whichever button closed it, so the keyboard is
    // hidden and the area's targets are dropped from the shared manager.
    DisposableEffect(Unit) {
        onDispose {
            hideKeyboard()
            focusManager.removeArea(RENAME_AREA)
        }
    }

    // Focus moves to the input in the manager 100 ms after entry, and the native field takes focus
    // about 350 ms after entry; if editText is still null at that point, the keyboard is not
    // opened automatically.
    LaunchedEffect(Unit) {
        delay(100)
        focusManager.requestFocus(0, RENAME_INPUT)
        delay(250)
        editText?.let { field ->
            field.requestFocus()
            // Posting queues showSoftInput on the view's thread, so it runs after the requestFocus
            // call above.
            field.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    Box(
        // The click handler swallows clicks so they don't reach the content behind the dialog.
        modifier = Modifier
            .fillMaxSize()
            .background(FactoryColors.scrim)
            .clickable { },
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .padding(top = 120.dp)
                .width(620.dp)
                .factoryPanel(color = FactoryColors.panel)
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.factory_rename_title),
                color = FactoryColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )

            // The input row is drawn focused when the manager's focus is RENAME_INPUT, and DOWN
            // leads to Save. Activating it repeats the launched effect's focus-and-show step
            // without delay, which reopens the keyboard after it has been hidden.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .factoryFocusFrame(
                        FactoryColors.row,
                        currentFocusState == RENAME_INPUT,
                        FactoryColors.rowFocused,
                        FactoryColors.focusBorder
                    )
                    .syncNativeFocus(RENAME_INPUT)
                    .tvFocusable(
                        focusId = RENAME_INPUT,
                        areaId = RENAME_AREA,
                        navigationRules = mapOf(NavigationDirection.DOWN to RENAME_SAVE),
                        onActivate = {
                            editText?.let { field ->
                                field.requestFocus()
                                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
                            }
                        }
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // The EditText color setters take ARGB ints, so the Compose colors are converted
                // here.
                val textColor = FactoryColors.text.toArgb()
                val hintColor = FactoryColors.textFaint.toArgb()
                // The factory runs only when the view is created, and there is no update block, so
                // the initial text, filter and listeners are set once and recomposition never
                // writes text back into the field.
                AndroidView(
                    factory = { ctx ->
                        EditText(ctx).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                            setText(text)
                            // Set after setText, so the filter limits edits and pastes but leaves
                            // an initial value longer than maxLength whole.
                            filters = arrayOf(android.text.InputFilter.LengthFilter(maxLength))
                            setTextColor(textColor)
                            setHintTextColor(hintColor)
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            setSingleLine(true)
                            isFocusable = true
                            isFocusableInTouchMode = true
                            // Done confirms only while valid is true; returning false for other
                            // actions, or for blank text, leaves them to the field's default
                            // handling.
                            setOnEditorActionListener { _, actionId, _ ->
                                if (actionId == EditorInfo.IME_ACTION_DONE && valid) {
                                    hideKeyboard()
                                    onConfirm(text)
                                    true
                                } else {
                                    false
                                }
                            }
                            // Copies every edit into text, which feeds valid and is the value Save
                            // and Done pass on; a null Editable becomes an empty string.
                            val listener = object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                override fun afterTextChanged(s: Editable?) {
                                    text = s?.toString() ?: ""
                                }
                            }
                            addTextChangedListener(listener)
                            // Publishing the view lets hideKeyboard, onActivate and the launched
                            // effect reach it.
                            editText = this
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Save does nothing while the text is blank, so "   " leaves the dialog as it is;
                // otherwise it hides the keyboard before calling onConfirm.
                FactoryButton(
                    stringResource(R.string.skin_factory_save),
                    currentFocusState == RENAME_SAVE,
                    {
                        if (valid) {
                            hideKeyboard()
                            onConfirm(text)
                        }
                    },
                    RENAME_SAVE,
                    mapOf(
                        NavigationDirection.UP to RENAME_INPUT,
                        NavigationDirection.RIGHT to RENAME_CANCEL
                    ),
                    true,
                    RENAME_AREA
                )
                // Cancel always hides the keyboard before calling onCancel; UP returns to the
                // input and LEFT to Save, the reverse of Save's RIGHT.
                FactoryButton(
                    stringResource(R.string.cancel),
                    currentFocusState == RENAME_CANCEL,
                    {
                        hideKeyboard()
                        onCancel()
                    },
                    RENAME_CANCEL,
                    mapOf(
                        NavigationDirection.UP to RENAME_INPUT,
                        NavigationDirection.LEFT to RENAME_SAVE
                    ),
                    false,
                    RENAME_AREA
                )
            }
        }
    }
}

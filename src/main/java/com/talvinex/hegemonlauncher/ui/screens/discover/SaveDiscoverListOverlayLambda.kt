/*
 * Renders the body of an overlay for naming and saving a discover list. It shows a title, a
 * description chosen by content type, a name input backed by a platform EditText, and Cancel and
 * Save buttons. The typed name lives in Compose state seeded from defaultListName. The EditText
 * pushes every edit into that state, and the Save button's enabled flag and label are derived from
 * it on each recomposition. D-pad focus moves between the three controls through tvFocusable rules
 * that share one area id, and activating the input box hands real focus and the soft keyboard to
 * the EditText.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doAfterTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * onSave always receives the name already trimmed, and Cancel calls onDismiss on both a click and
 * a TV activation.
 */
@Composable
internal fun SaveDiscoverListOverlayContent(
    contentType: ContentType,
    defaultListName: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.save_list_title),
            color = Pal.textPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        // Because the when is used as an expression without an else, each new ContentType value
        // needs its own branch here.
        Text(
            text =
                when (contentType) {
                    ContentType.MOVIES -> stringResource(R.string.save_list_movies_desc)
                    ContentType.TV_SHOWS -> stringResource(R.string.save_list_tv_desc)
                },
            color = Pal.textSecondary,
            fontSize = 16.sp,
        )

        // This is the single source of truth for the name; it is seeded once from defaultListName,
        // and because remember has no key, a later change to that parameter is not picked up.
        var name by remember { mutableStateOf(defaultListName) }
        var isTextFieldFocused by remember { mutableStateOf(false) }
        // The platform text field backing the name input.
        var editText by remember { mutableStateOf<EditText?>(null) }
        val context = LocalContext.current

        Text(
            text = stringResource(R.string.list_name_label),
            modifier = Modifier.padding(bottom = 4.dp),
            color = Pal.textPrimary.copy(alpha = 0.7f),
            fontSize = 14.sp,
        )

        // The Box, not the EditText, is the D-pad focus target. UP and DOWN both lead to Cancel,
        // and when TV focus leaves the Box, the EditText's own focus is cleared so the platform
        // view does not keep it.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(glassColor(Pal.surface), Shp.input)
                    .tvFocusable(
                        focusId = "save_overlay_textfield",
                        areaId = "save_overlay_area",
                        navigationRules =
                            mapOf(
                                NavigationDirection.DOWN to "save_overlay_cancel_btn",
                                NavigationDirection.UP to "save_overlay_cancel_btn",
                            ),
                        onFocusChanged = { focused ->
                            isTextFieldFocused = focused
                            if (!focused) {
                                editText?.clearFocus()
                            }
                        },
                        onActivate = {
                            // Hand focus to the text field and bring up the keyboard.
                            editText?.let { view ->
                                view.requestFocus()
                                // getSystemService may return null, in which case the view only
                                // gets focus and no keyboard is requested.
                                view.context
                                    .getSystemService(InputMethodManager::class.java)
                                    ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                            }
                        },
                    ),
        ) {
            // factory builds the EditText once, and update reassigns editText on later updates so
            // the focus callbacks above reach the current view.
            AndroidView(
                factory = { viewContext ->
                    EditText(viewContext).apply {
                        // The view starts with the same text as the name state, so the two begin
                        // in sync.
                        setText(defaultListName)
                        // A null Editable maps to an empty string, which leaves Save disabled.
                        doAfterTextChanged { name = it?.toString().orEmpty() }
                        // Until this assignment runs, editText is null and the onActivate and
                        // onFocusChanged callbacks do nothing to the view.
                        editText = this
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { view -> editText = view },
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            var isCancelFocused by remember { mutableStateOf(false) }
            var isSaveFocused by remember { mutableStateOf(false) }
            Button(
                onClick = onDismiss,
                modifier =
                    Modifier.tvFocusable(
                        focusId = "save_overlay_cancel_btn",
                        areaId = "save_overlay_area",
                        navigationRules =
                            mapOf(
                                NavigationDirection.RIGHT to "save_overlay_save_btn",
                                NavigationDirection.UP to "save_overlay_textfield",
                            ),
                        onFocusChanged = { isCancelFocused = it },
                        onActivate = { onDismiss() },
                    ),
            ) {
                Text(stringResource(R.string.cancel))
            }
            Spacer(modifier = Modifier.width(16.dp))
            // Save is allowed only when the name has non-whitespace text; for example, "   " trims
            // to empty and gives canSave false.
            val canSave = name.trim().isNotEmpty()
            // onActivate repeats the blank check itself, mirroring the canSave rule that gates
            // clicks, so a TV activation never saves an empty name.
            Button(
                onClick = { onSave(name.trim()) },
                enabled = canSave,
                modifier =
                    Modifier.tvFocusable(
                        focusId = "save_overlay_save_btn",
                        areaId = "save_overlay_area",
                        navigationRules =
                            mapOf(
                                NavigationDirection.LEFT to "save_overlay_cancel_btn",
                                NavigationDirection.UP to "save_overlay_textfield",
                            ),
                        onFocusChanged = { isSaveFocused = it },
                        onActivate = {
                            if (name.isNotBlank()) {
                                onSave(name.trim())
                            }
                        },
                    ),
            ) {
                // Once the name has text, the label shows the trimmed name after the save_as text;
                // for example, "  Drama  " shows save_as followed by ": Drama", and onSave then
                // receives "Drama".
                Text(
                    if (name.trim().isEmpty()) {
                        stringResource(R.string.save_as)
                    } else {
                        "${stringResource(R.string.save_as)}: ${name.trim()}"
                    },
                )
            }
        }
    }
}

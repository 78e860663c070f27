/*
 * Draws the create-list dialog: a title, a native EditText for the name (embedded through
 * AndroidView), and Cancel and Create buttons that act through the TV focus system. The name flows
 * both ways. The EditText's watcher writes each edit into listName, and the update block pushes
 * listName back into the view only when the two differ. The factory stores the EditText in
 * editTextRef so other code can focus it and show the keyboard. All three focus targets share the
 * area id "create_list_overlay_area" and move between each other by explicit navigation rules.
 * Both buttons have empty onClick handlers and act only through onActivate.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.syncNativeFocus
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * currentName seeds the field only once, when the factory creates the EditText; after that, the
 * text shown comes from listName through the update block.
 */
@Composable
fun CreateListOverlayContent(
    currentName: String,
    listName: MutableState<String>,
    editTextRef: MutableState<EditText?>,
    onDismiss: () -> Unit,
    onCreate: (String) -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.create_list),
            color = Pal.text,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(16.dp))

        Column {
            Text(
                stringResource(R.string.list_name),
                color = Pal.text.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(4.dp))

            AndroidView(
                factory = { ctx ->
                    EditText(ctx).apply {
                        // Gives the EditText a generated view id so it does not clash with ids of
                        // other views.
                        id = View.generateViewId()
                        setTextColor(Pal.text.toArgb())
                        // Removes the platform's default field background so the
                        // glassFieldBackground drawn by the modifier shows instead.
                        background = null
                        // These values are raw pixels, not dp.
                        setPadding(24, 16, 24, 16)
                        isFocusable = true
                        // Focusable in touch mode as well, so requestFocus on this view still
                        // works when the device is in touch mode.
                        isFocusableInTouchMode = true
                        setText(currentName)
                        // Selects the whole existing name so the first typed character replaces
                        // it; an empty name has nothing to select.
                        if (currentName.isNotEmpty()) {
                            setSelection(0, currentName.length)
                        }
                        // The watcher is added after setText, so seeding with currentName does not
                        // write into listName; only later edits do.
                        addTextChangedListener(ListNameTextWatcher(listName))
                        // MATCH_PARENT makes the EditText fill the full-width, 56dp-high box set
                        // by the modifier.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Runs once, when the view is created; requestListInputFocus later uses
                        // this reference.
                        editTextRef.value = this
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .glassFieldBackground(Pal.surface.copy(alpha = 0.3f), Shp.field)
                    .syncNativeFocus("create_list_input")
                    .tvFocusable(
                        focusId = "create_list_input",
                        areaId = "create_list_overlay_area",
                        navigationRules = mapOf(
                            NavigationDirection.DOWN to "create_list_cancel_button"
                        ),
                        shape = Shp.field
                    )
                    .trackPosition("create_list_input"),
                update = { editText ->
                    if (editText.text.toString() != listName.value) {
                        // Skipping equal text avoids a loop, because setText would fire the
                        // watcher again and move the cursor. If listName does not match
                        // currentName on the first update, for example "" against "Movies", the
                        // field is overwritten with listName.
                        editText.setText(listName.value)
                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Cancel sits left of Create; RIGHT and LEFT move between them, and UP from either returns
        // to the input.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Activation goes through the focus system's onConfirm
            Button(
                onClick = {},
                modifier = Modifier
                    .width(120.dp)
                    .height(32.dp)
                    .tvFocusable(
                        focusId = "create_list_cancel_button",
                        areaId = "create_list_overlay_area",
                        navigationRules = mapOf(
                            NavigationDirection.UP to "create_list_input",
                            NavigationDirection.RIGHT to "create_list_create_button"
                        ),
                        onActivate = { onDismiss() },
                        shape = Shp.button
                    )
                    .trackPosition("create_list_cancel_button")
            ) {
                Text("Cancel")
            }
            Button(
                onClick = {},
                modifier = Modifier
                    .width(120.dp)
                    .height(32.dp)
                    .tvFocusable(
                        focusId = "create_list_create_button",
                        areaId = "create_list_overlay_area",
                        navigationRules = mapOf(
                            NavigationDirection.UP to "create_list_input",
                            NavigationDirection.LEFT to "create_list_cancel_button"
                        ),
                        onActivate = { onCreate(listName.value) },
                        shape = Shp.button
                    )
                    .trackPosition("create_list_create_button")
            ) {
                // Uses the same string as the title for the confirm label; activating it passes
                // the current listName.value to onCreate.
                Text(stringResource(R.string.create_list))
            }
        }
    }
}

/*
 * Dispatches one of two UI callbacks chosen by kind, and the meaning of the state and extra fields
 * changes with it. Kind 0 takes a layout id, reads the screen of the current layout-factory draft
 * from a Compose State, and applies the layout for that screen in a coroutine on the activity's
 * lifecycle scope. Any other kind takes a TV input entry, hides the inputs overlay and tries to
 * launch that input, showing extra as a short toast when the launch fails.
 */
package com.talvinex.hegemonlauncher.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactoryController
import com.talvinex.hegemonlauncher.util.TvInputs
import kotlinx.coroutines.launch

class LayoutSelectionHandler(
    private val activity: MainActivity,
    private val state: Any,
    private val extra: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val layoutId = value as String
                // A null controller, draft or layout gives a null screen, which is still passed to
                // the apply call rather than skipping it.
                val draftScreen = ((state as State<*>).value as LayoutFactoryController?)
                    ?.draft
                    ?.layout
                    ?.screen
                activity.lifecycleScope.launch {
                    applyLayoutForScreen(
                        store = extra as SettingsDataStore,
                        screen = draftScreen,
                        id = layoutId,
                    )
                }
            }
            else -> {
                val entry = value as TvInputs.Entry
                // The overlay is hidden before the launch attempt, so it stays closed even when
                // the launch fails and the toast appears.
                activity.hideTvInputsOverlay()
                val context = state as Context
                if (!TvInputs.launchInput(context, entry.id)) {
                    Toast.makeText(context, extra as String, Toast.LENGTH_SHORT).show()
                }
            }
        }
        return Unit
    }
}

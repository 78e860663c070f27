/*
 * Consumes the Back key-down on the app settings screen. If a category is open, it closes it
 * through restoreCategory. Otherwise it calls onBack and, 200 ms later, calls w_2.v with
 * TVFocusManager.Companion, "tab_2" and 0L. It works on the same openCategory, selectedMenuIndex
 * and previewCategory state objects that AppSettingsScreenCategoryItem receives. It returns true
 * only for events it handled.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AppSettingsScreenBackKeyHandler(
    private val premiumPromptShown: Boolean,
    private val onBack: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val openCategory: MutableState<Int?>,
    private val selectedMenuIndex: MutableState<Int>,
    private val previewCategory: MutableState<Int?>
) :
    (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        // premiumPromptShown is fixed at construction, so a change needs a new handler instance;
        // while it is true, Back is not consumed.
        return if (event.type == KeyEventType.KeyDown && event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK && !premiumPromptShown) {
            // A non-null openCategory means a category is showing, so Back is spent on
            // restoreCategory rather than onBack.
            if (openCategory.value != null) {
                    restoreCategory(
                        openCategory = openCategory,
                        selectedMenuIndex = selectedMenuIndex,
                        previewCategory = previewCategory,
                        coroutineScope = coroutineScope
                    )
                } else {
                    onBack()
                    // The launched job belongs to coroutineScope, so cancelling that scope within
                    // the 200 ms wait drops the w_2.v call while onBack has already run.
                    coroutineScope.launch {
                        kotlinx.coroutines.delay(200)
                            w_2.v(
                                TVFocusManager.Companion,
                                "tab_2",
                                0L
                            )
                    }
                }
                true
            } else {
                // Key-up events, other keys and Back while the prompt shows are left for other
                // handlers.
                false
            }
    }
}

/*
 * Handles a submitted string by passing it to the controller as an edit, then clearing the loading
 * flag, then launching submitFocusBlock in the given scope.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.db.DatabaseActionLambda
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LayoutSubmitHandler(
    private val c: LayoutFactoryController,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val focusManager: TVFocusManager,
) : (String) -> Unit {

    override fun invoke(s: String) {
        c.edit(DatabaseActionLambda(s, 9))
        loading.value = false
        // The focus work runs in a coroutine, so invoke returns without waiting for it.
        scope.launch { submitFocusBlock(focusManager) }
    }
}

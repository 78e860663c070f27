/*
 * Wraps removing one addon as a no-argument callback; each call launches a coroutine in the given
 * scope that asks the view model to remove the addon by its id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.addon.StremioAddon
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoveAddonHandler(
        private val coroutineScope: CoroutineScope,
        private val viewModel: InternalPlayerViewModel,
        private val addon: StremioAddon
) : Function0<Unit> {
    override operator fun invoke() {
        coroutineScope.launch { viewModel.removeAddon(addon.id) }
    }
}

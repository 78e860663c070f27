/*
 * Wraps enabling or disabling one addon as a Boolean callback; each call launches a coroutine in
 * the given scope that passes the addon's id and the flag to the view model.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.addon.StremioAddon
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetAddonEnabledHandler(
        private val coroutineScope: CoroutineScope,
        private val viewModel: InternalPlayerViewModel,
        private val addon: StremioAddon
) : Function1<Boolean, Unit> {
    /**
     * Returns before the view model call runs, and each toggle launches its own coroutine.
     */
    override operator fun invoke(enabled: Boolean) {
        coroutineScope.launch { viewModel.setAddonEnabled(addon.id, enabled) }
    }
}

package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body that calls the view model's Android channel refresh.
 */
private fun RefreshChannels(viewModel: ContentRowViewModel): suspend CoroutineScope.() -> Unit {
    // The refresh runs only when the effect launches this lambda, not when the function is called.
    return {
        viewModel.refreshAndroidChannels()
    }
}

/*
 * Watches global SpotlightConfig changes, stores each one in _spotlightConfig, and after a 700 ms
 * pause requests a reload through setShowList(true).
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

private suspend fun SpotlightViewModel.applySpotlightConfigChange(config: SpotlightConfig) {
    AppLogger.d("SpotlightViewModel", "配置变化通知: maxItems=${config.maxItems}, sources=${config.enabledSources.size}")
    // The config is stored before the delay, so readers see it at once even if the reload below is
    // cancelled.
    _spotlightConfig.value = config
    // A newer config arriving during this pause cancels the call, so three changes 200 ms apart
    // cause a single reload after the last one.
    delay(700)
    AppLogger.d("SpotlightViewModel", "配置变化已处理，触发重新加载")
    setShowList(true)
}

internal suspend fun SpotlightViewModel.observeConfigChanges() {
    // A newer config cancels the pending reload of the previous one
    SpotlightConfig.configChanges.collectLatest { config ->
        applySpotlightConfigChange(config)
    }
}

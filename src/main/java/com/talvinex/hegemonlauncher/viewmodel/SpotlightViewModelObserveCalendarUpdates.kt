/*
 * Listens for Trakt calendar update signals and asks for a spotlight list reload only when the
 * followed-upcoming source is enabled in the current config.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun SpotlightViewModel.observeCalendarUpdates(traktViewModel: TraktViewModel) {
    traktViewModel.calendarUpdated.collect {
        // A value of zero means no update and is ignored.
        if (it != 0L) {
            AppLogger.d("SpotlightViewModel", "收到日历数据更新事件")
            // The config is read again on each event, so source toggles made after collection
            // started are respected.
            val enabledSources = _spotlightConfig.value.enabledSources
            if (enabledSources.any { source -> source == SpotlightSourceType.FOLLOWED_UPCOMING }) {
                AppLogger.d("SpotlightViewModel", "日历数据更新，触发Spotlight刷新")
                setShowList(true)
            } else {
                AppLogger.d("SpotlightViewModel", "未启用关注的即将上映源，跳过刷新")
            }
        }
    }
}

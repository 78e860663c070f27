package com.talvinex.hegemonlauncher.ui.components

/** Cached clock and weather info for the menu. */
internal object MenuInfoCache {
    @Volatile var time: String = ""
    @Volatile var weather: String = ""
    @Volatile var is24Hour: Boolean = false
    @Volatile var showTime: Boolean = false
    @Volatile var showWeather: Boolean = false
    @Volatile var visibleKeys: Set<String> = emptySet()
}

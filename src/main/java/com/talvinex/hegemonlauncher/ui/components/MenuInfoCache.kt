package com.talvinex.hegemonlauncher.ui.components

/** Cached clock and weather info for the menu. */
private object MenuInfoCache {
    @Volatile var time: String = ""
    @Volatile var weather: String = ""
    @Volatile var time24h: Boolean = false
    @Volatile var showTime: Boolean = false
    @Volatile var showWeather: Boolean = false
}

package com.talvinex.hegemonlauncher.screensaver.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope

// Mirrors every emission of the screensaver weather flow into this state.
suspend fun ProduceStateScope<ScreensaverWeather?>.loadWeather(context: Context) { ScreensaverWeather.weatherFlow(context).collect { value = it } }

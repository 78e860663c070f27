package com.talvinex.hegemonlauncher.screensaver.ui

import android.content.Context
import androidx.annotation.DrawableRes
import com.talvinex.hegemonlauncher.data.WeatherPreferencesDataStore
import com.talvinex.hegemonlauncher.database.WeatherDatabase
import com.talvinex.hegemonlauncher.model.weather.WeatherData
import com.talvinex.hegemonlauncher.util.WeatherIconMapper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlin.math.roundToLong

/** Weather shown on the screensaver: an icon and a one-line text. */
class ScreensaverWeather(@DrawableRes val iconRes: Int, val text: String) {
    companion object {
        /**
         * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
         */
        const val MAX_AGE_MS = 6L * 60 * 60 * 1_000

        /**
         * Watches the selected location's weather together with the temperature unit and
         * emits null when there is no location or the cached reading is not usable.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        fun weatherFlow(context: Context): Flow<ScreensaverWeather?> {
            val app = context.applicationContext
            val db = WeatherDatabase.getDatabase(app)
            val unitFlow = WeatherPreferencesDataStore.getInstance(app).temperatureUnit
            return db.locationDao().observeLocation()
                .flatMapLatest { location ->
                    if (location == null) {
                        // A single null emission still lets combine produce a value, so no
                        // location selected gives null.
                        flowOf(null)
                    } else {
                        // flatMapLatest cancels the old location's weather observation once a
                        // different location is selected.
                        db.weatherDao().observeByLocationId(location.id).map { cached -> location to cached }
                    }
                }
                .combine(unitFlow) { pair, unit ->
                    val (location, cached) = pair ?: return@combine null
                    // Age is checked only when a location, cache row or unit emits, so a reading
                    // older than MAX_AGE_MS stays shown until then.
                    cached?.takeIf { it.isUsable(System.currentTimeMillis()) }?.let { now ->
                        ScreensaverWeather(
                            iconRes = WeatherIconMapper.getIconRes(now.weatherCode, now.isNight),
                            text = "${now.temperature.roundToLong()}${unit.symbol} · ${location.name}",
                        )
                    }
                }
                .distinctUntilChanged { old, new -> old?.iconRes == new?.iconRes && old?.text == new?.text }
        }

        // Accepts only a finite temperature in -130..160, a weather code in 0..99 and a
        // reading between 0 and MAX_AGE_MS old.
        private fun WeatherData.isUsable(now: Long) =
            temperature.isFinite() && temperature in -130.0..160.0 &&
                weatherCode in 0..99 && (now - timestamp) in 0..MAX_AGE_MS
    }
}

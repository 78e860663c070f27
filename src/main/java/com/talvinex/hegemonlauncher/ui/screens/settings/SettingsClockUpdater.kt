/*
 * Loops forever, writing the current time into currentTime every minute in 24-hour or 12-hour form
 * and rechecking timeFormat24h on each pass; only cancelling the coroutine stops it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal suspend fun settingsClockUpdater(
    currentTime: MutableState<String>,
    timeFormat24h: State<Boolean>,
) {
    while (true) {
        currentTime.value = if (timeFormat24h.value) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        } else {
            val calendar = Calendar.getInstance()
            var hour = calendar.get(Calendar.HOUR)
            // Calendar.HOUR is 0 at midnight and at noon, so 0 becomes 12, e.g. 00:05 shows as
            // 12:05 AM.
            if (hour == 0) hour = 12
            val minute = calendar.get(Calendar.MINUTE)
            val amPm = if (calendar.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM"
            String.format(Locale.US, "%02d:%02d %s", hour, minute, amPm)
        }
        delay(60000)
    }
}

/*
 * Holds show badges in Compose state, filled by a single background collector from the Trakt
 * calendar repository. `getBadges` returns an empty map until `ensureStarted` has run and a first
 * value has arrived. A failed collection clears the started flag so that a later call can relaunch
 * it.
 */
package com.talvinex.hegemonlauncher.calendar

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** Application-scoped calendar badges, collected from the Trakt calendar repository. */
object CalendarBadges {
    private val badges = mutableStateOf<Map<String, TraktCalendarRepository.ShowBadge>>(emptyMap())
    private val started = AtomicBoolean(false)

    private fun setBadges(map: Map<String, TraktCalendarRepository.ShowBadge>) { badges.value = map }

    internal fun ensureStarted(context: Context) {
        // Only the first caller launches a collector; later or concurrent calls return at once.
        if (!started.compareAndSet(false, true)) return
        // Uses the application context because the coroutine outlives any caller.
        val repo = TraktCalendarRepository.getInstance(context.applicationContext)
        CoroutineScope(AppDispatchers.IO).launch {
            // `conflate` drops intermediate maps if setting state lags, so only the newest one is
            // applied.
            try { repo.getShowBadgesFlow().conflate().collect { setBadges(it) } }
            // Reset so that a later call can start collecting again.
            catch (e: Exception) { AppLogger.e("CalendarBadges", "badges collect failed: ${e.message}"); started.set(false) }
        }
    }

    fun getBadges(): Map<String, TraktCalendarRepository.ShowBadge> = badges.value
}

/*
 * Picks at most one notification from a Trakt calendar payload and posts it through
 * LocalNotificationService. Shows and movies whose air or release timestamps start with today's
 * local date are counted first. If there are none, any show dated within the next 48 hours
 * triggers the premieres message. The final movie check reuses the same today test. Each branch
 * returns after posting, so later steps run only when earlier ones find nothing.
 */
package com.talvinex.hegemonlauncher.calendar

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.util.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Posts notifications for Trakt calendar releases.
 */
class TraktCalendarNotificationService(private val context: Context) {

    private val TAG = "TraktCalendarNotificationService"

    private val notificationService = LocalNotificationService.getInstance(context)



    /**
     * Post a notification for today's calendar releases.
     * Follows priority: Today's Episodes / Movies -> Show Premiere -> Movies
     */
    fun postCalendarNotification(data: TraktCalendarJob.TraktCalendarData) {
        AppLogger.d(TAG, "postCalendarNotification called")

        // Today's date as year-month-day text in the device's default time zone, compared against
        // the timestamps' leading characters.
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Shows and movies go into one list because only its size is used.
        val todayItems = mutableListOf<Any>()
        
        data.showItems.forEach { item ->
            val firstAired = item.firstAired
            // A prefix match makes a full timestamp with a time part match whenever its date part
            // equals today; the text is compared without converting any time zone it carries.
            if (firstAired != null && firstAired.startsWith(todayStr, ignoreCase = false)) {
                todayItems.add(item)
            }
        }
        
        data.movieItems.forEach { item ->
            val released = item.released
            if (released != null && released.startsWith(todayStr, ignoreCase = false)) {
                todayItems.add(item)
            }
        }

        // 1. Today's Episodes / Movies (Highest Priority)
        if (todayItems.isNotEmpty()) {
            val count = todayItems.size
            val title = context.getString(R.string.calendar_today_episodes_title)
            // Count is passed twice: once to pick the plural form and once to fill the message's
            // number placeholder.
            val message = context.resources.getQuantityString(R.plurals.calendar_today_episodes_message, count, count)
            notificationService.showNotification(message, title)
            AppLogger.d(TAG, "Notification shown for $count released items")
            // Returning here keeps each call to a single notification.
            return
        }

        // 2. Show Premiere (Upcoming within 2 days)
        val showPremiere = data.showItems.any { item ->
            val firstAired = item.firstAired ?: return@any false
            try {
                // Only the date part before "T" is kept, so the time of day is dropped.
                val dateStr = firstAired.split("T").firstOrNull() ?: return@any false
                // Parsing a bare date yields local midnight of that day.
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr)
                val now = Date()
                val twoDaysFromNow = Date(now.time + 48 * 60 * 60 * 1000)
                
                // Only midnights strictly inside the next 48 hours pass. At 10:00, tomorrow's
                // midnight (+14h) and the next one (+38h) qualify, but +62h does not. Today's
                // midnight is already past, so it is excluded.
                date != null && date.after(now) && date.before(twoDaysFromNow)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error parsing date $firstAired: ${e.message}")
                // A malformed date counts as not upcoming rather than aborting the whole check.
                false
            }
        }

        if (showPremiere) {
            val message = context.getString(R.string.calendar_premieres_message)
            val title = context.getString(R.string.calendar_premieres_title)
            notificationService.showNotification(message, title)
            AppLogger.d(TAG, "Notification shown for upcoming show premiere")
            return
        }

        // 3. Today's Movies (Fallback)
        // Counts only movies released today, with step 1's test, so a calendar of movies on other
        // days gives no notification. Step 1 has already reported any such movie, so this count
        // is 0 whenever this step is reached.
        val count = data.movieItems.count { it.released?.startsWith(todayStr) == true }
        if (count > 0) {
             val title = context.getString(R.string.calendar_today_movies_title)
             val message = context.resources.getQuantityString(R.plurals.calendar_today_movies_message, count, count)
             notificationService.showNotification(message, title)
             AppLogger.d(TAG, "Notification shown for $count movies released today")
             return
        }
        
        AppLogger.d(TAG, "No notable calendar events to notify.")
    }
}

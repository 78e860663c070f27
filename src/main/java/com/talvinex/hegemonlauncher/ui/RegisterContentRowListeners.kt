package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import kotlinx.coroutines.delay

/**
 * Co 2 s odczytuje statystyki zadań i zapamiętuje największą liczbę ukończonych; po błędzie czeka 5 s.
 */
internal suspend fun MainActivity.registerContentRowListeners() {
    var lastJobCount = 0
    
    // This loop ends only on cancellation: the cancelled delay is caught, but delay(5000) then
    // throws again.
    while (true) {
        try {
            val jobStats = UnifiedJobManager.getInstance().getJobStats()
            
            if (jobStats.totalCompleted > lastJobCount) {
                lastJobCount = jobStats.totalCompleted
            }
            delay(2000)
            
        } catch (e: Exception) {
            delay(5000)
        }
    }
}

/*
 * Schedules or queues a probe for each channel ID in list order.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal fun AndroidChannelRepository.scheduleProbes(toProcess: List<Long>) {
        for (chId in toProcess) {
            try {
                scheduleProbeOrQueue(chId)
            } catch (t: Throwable) {
                AppLogger.w(tag, "Probe scheduling failed for ch=$chId: ${t.message}"); }
        }
    }

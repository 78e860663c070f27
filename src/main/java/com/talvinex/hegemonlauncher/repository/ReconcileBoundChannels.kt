/*
 * Compares each channel ID from collectWatchNextRowIds with its stored hash info, and schedules a
 * per-channel refresh when anything differs or is missing. If one channel fails, the error is
 * logged and the loop moves on.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun AndroidChannelRepository.reconcileBoundChannels(reason: String) {
        val boundIds = collectWatchNextRowIds()
        // With no bound channels it returns early, so lastReconcileAt stays unchanged.
        if (boundIds.isEmpty()) return
        lastReconcileAt = System.currentTimeMillis()
        AppLogger.d(tag, "Reconcile($reason): ${boundIds.size} bound channels")

        for (channelId in boundIds) {
            try {
                val fp = computeChannelFingerprint(channelId)
                val stored = readChannelHashInfo(channelId)

                // True when the smart-list manager holds at least one item for this channel; a
                // null result counts as empty.
                val hasSlmRows = !(SmartListManagerProvider.getInstance()
                        .getItems("android_channel_$channelId") as Collection<*>?)
                    .isNullOrEmpty()

                // Without a stored record or a fingerprint there is nothing to compare, so a
                // refresh is forced.
                if (stored == null || fp == null) {
                    schedulePerChannelRefresh(channelId); continue
                }

                // An empty smart-list row only counts as unchanged while the channel has no programs.
                if (stored.structuralHash != fp.structuralHash ||
                    stored.progressHash != fp.progressHash ||
                    (!hasSlmRows && fp.programCount != 0)
                ) {
                    schedulePerChannelRefresh(channelId)
                } else {
                    AppLogger.d(tag, "Reconcile: ch=$channelId unchanged")
                }
            } catch (e: Exception) {
                AppLogger.w(tag, "Reconcile failed for ch=$channelId: ${e.message}")
            }
        }
    }

/*
 * Refreshes only the channel that owns the changed program when that channel can be resolved, and
 * otherwise refreshes every channel.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun AndroidChannelRepository.onPreviewProgramsChanged(programRowId: Long?) {
        val channelId = queryChannelIdForProgram(programRowId)

        if (channelId != null) {
            schedulePerChannelRefresh(channelId)
        } else {
            // Unknown program or null channelId: full refresh
            scheduleAllPerChannelRefreshes()
        }
}

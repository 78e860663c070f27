/*
 * Assembles the ordered list of content rows for the launcher: a fixed Watch Next row first, then
 * one "live_tv" row if any channel fails the eligibility check, then one row per package owning
 * eligible channels. Each channel row's items are stored through cacheRowContent, reusing item
 * objects already cached for that row under the same id and building the rest. The Watch Next
 * row's items are not filled here.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource

internal suspend fun AndroidChannelRepository.loadChannelsAsRows(): List<ContentRow> {
        val rows = mutableListOf<ContentRow>()
        // The Watch Next row goes first so it sits at index 0; a failure while adding it is logged
        // and skipped, and the channel rows are still built.
        val watchNextRowId = "watch_next_hegemon"
        try {
            logger.error { "Adding Watch Next Hegemon row w/ id=${watchNextRowId}" }

            val watchNextTitle = context.getString(R.string.watch_next_row)
            rows.add(
                ContentRow(
                    id = watchNextRowId,
                    title = watchNextTitle,
                    source = ContentSource.HEGEMON,
                    sourceList = "android_channel_watch_next_hegemon"
                )
            )
            logger.error { "'Watch Next Hegemon' row added" }
        } catch (e: Exception) {
            logger.error { "Failed to add watch-next row: ${e.message}" }
        }

        // Reuses the cached channel list when present, so the provider is queried only on a cache
        // miss.
        val channels = cachedChannels ?: loadChannels()

        // Every channel lands in exactly one group. Eligible ones get a row per app; all others
        // share the single live TV row.
        val eligibleChannels = channels.filter { isChannelEligible(it) }
        val ineligibleChannels = channels.filter { !isChannelEligible(it) }

        // groupBy keeps first-appearance order, so app rows follow the order of their first
        // channel in the list.
        val byApp = eligibleChannels.groupBy { it.packageName }

        if (ineligibleChannels.isNotEmpty()) {
            val liveRowId = "live_tv"
            rows.add(ContentRow(id = liveRowId, title = "Posturi live", source = ContentSource.ANDROID_CHANNEL))
            val existingItems = cachedContentByRowId[liveRowId] ?: emptyList()
            val existingById = existingItems.associateBy { it.id }
            // An item is keyed "channel_<id>", so channel 42 reuses the cached item "channel_42"
            // if that row already had it, and otherwise gets a freshly built one.
            val items = ineligibleChannels.map { channel ->
                existingById["channel_${channel.id}"] ?: buildContentItem(channel)
            }
            cacheRowContent(liveRowId, items)
            logger.error { "Adding live TV row '$liveRowId' (Posturi live) with ${items.size} items" }
            ineligibleChannels.forEach { ch ->
                logger.debug { "  [live_tv] item: id=${ch.id}, displayName=${ch.displayName}, programs=${ch.programs.size}" }
            }
        }

        for ((appPkg, appChannels) in byApp) {
            if (appChannels.isEmpty()) continue

            // Falls back to the raw package name when no label is found.
            val appLabel = getPackageLabel(appPkg) ?: appPkg
            val rowId = "app_channels_$appPkg"
            val rowTitle = "Canale $appLabel"

            val contentRow = ContentRow(id = rowId, title = rowTitle, source = ContentSource.ANDROID_CHANNEL)
            rows.add(contentRow)

            val existingItems = cachedContentByRowId[rowId] ?: emptyList()
            val existingById = existingItems.associateBy { it.id }
            val items = appChannels.map { channel ->
                existingById["channel_${channel.id}"] ?: buildContentItem(channel)
            }
            cacheRowContent(rowId, items)

            logger.error { "Adding row '$rowId' ($rowTitle) with ${items.size} items" }
            appChannels.forEach { ch ->
                logger.debug { "  [$rowId] item: id=${ch.id}, displayName=${ch.displayName}, programs=${ch.programs.size}" }
            }
        }

        logger.error { "Channel rows loaded: ${rows.size} rows total" }
        rows.forEachIndexed { idx, row ->
            logger.error { "  Row $idx: id='${row.id}' (${row.title}) source=${row.sourceList}" }
        }
        return rows
}

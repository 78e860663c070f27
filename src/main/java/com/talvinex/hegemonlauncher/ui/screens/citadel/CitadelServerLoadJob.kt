package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

/**
 * Collects [CitadelData.stream] for [server] while the tab is visible. As long as the collector
 * flags a retry, the load is repeated up to 3 times, waiting 5 s, 10 s and 15 s in between.
 */
internal suspend fun loadServerCatalog(
    isTabVisible: Boolean,
    server: MediaServerEntity?,
    context: Context,
    registry: MediaServerRegistry,
    loadDelegate: MutableState<Any?>,
) {
    // A hidden tab or no server means nothing loads and nothing retries.
    if (!isTabVisible || server == null) return
    var attemptNo = 0
    while (true) {
        // Fresh flag per pass, so an earlier failure cannot force another retry.
        val failed = Ref.BooleanRef()
        CitadelData.stream(context, registry, server)
            .flowOn(AppDispatchers.IO)
            .collect(CitadelLoadCollector(failed, loadDelegate))
        if (!failed.element) return
        // At most four loads: one plus three retries waiting 5, 10 and 15 s.
        if (attemptNo >= 3) return
        attemptNo++
        delay(5_000L * attemptNo)
    }
}

/*
 * Rebuilds the citadel rows on demand: each signal on the trigger channel produces one rebuild
 * from the shared specs, libraries, offline flag, row memo and hydrated movies, which is sent
 * downstream.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private suspend fun senderJob1(
    trigger: Channel<Unit>,
    channel: SendChannel<CitadelLoad.Rows>,
    specs: CopyOnWriteArrayList<CitadelData.Spec>,
    libraryList: CopyOnWriteArrayList<RemoteLibrary>,
    offline: Ref.BooleanRef,
    rowMemo: HashMap<String, CitadelDataStream1Memo>,
    hydrated: ConcurrentHashMap<String, Movie>,
) {
    // The loop returns only once the trigger channel is closed and drained. The tick value itself
    // carries no data.
    for (@Suppress("UNUSED_VARIABLE") tick in trigger) {
        // Hold the frame until the list stops scrolling.
        while (CitadelData.isListScrolling()) { delay(100L); }
        // The rows are built after scrolling stops, so they reflect the shared state at that
        // moment.
        channel.send(CitadelData.buildRows(specs, libraryList, offline, rowMemo, hydrated))
        // Throttle rebuilds to at most one per 400 ms.
        delay(400L)
    }
}

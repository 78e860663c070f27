/*
 * Click handler bound to one stream and its list. It updates the current index first, so index
 * state is set before the selection callback receives the chosen stream along with the full list.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.data.addon.StreamItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Reports [index] and then selects [stream] from [streams]. */
internal class StreamSelectClick(val onIndexChanged: Function1<Int, Unit>, val index: Int, val onStreamSelected: Function2<StreamItem, List<StreamItem>, Unit>, val stream: StreamItem, val streams: List<StreamItem>) : Function0<Unit> {
    override fun invoke() {
        onIndexChanged(index)
        onStreamSelected(stream, streams)
    }
}

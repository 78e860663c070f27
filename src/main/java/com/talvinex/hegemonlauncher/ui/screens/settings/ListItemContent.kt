/*
 * Labels one entry of a combined list of ids. It passes the entry's id together with the channel,
 * discovery-list and prefix states to resolveListLabel to get the display text. The label is
 * colored Pal.toneE when that id equals the selected source id and Pal.toneDefault otherwise.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.skin.Pal
import app.dispatch.ButtonScope
import widgets.Labels

private class ListItemContent(
    private val listIdVal: String,
    private val androidChannels: State<*>,
    private val discoveryLists: State<*>,
    private val prefixes: State<*>,
    private val sourceId: MutableState<String>
) : (ButtonScope, Composer, Int) -> Unit {
    override operator fun invoke(p1: ButtonScope, p2: Composer, p3: Int) {
        val `$dirty` = p3
        if (p2.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
            Labels.label(
                resolveListLabel(
                    androidChannels,
                    discoveryLists,
                    prefixes,
                    listIdVal
                ),
                null,
                if (listIdVal == sourceId.value) Pal.toneE else Pal.toneDefault,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                p2,
                0,
                0,
                131066
            )
        } else {
            p2.skipToGroupEnd()
        }
    }
}

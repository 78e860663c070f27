/*
 * Renders one channel's name as a label inside a button scope, colored Pal.toneE when this
 * channel's id equals the selected source id and Pal.toneDefault otherwise. Because sourceId.value
 * is read during composition, a change of selection recomposes the label with the new color.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.Pal
import app.dispatch.ButtonScope
import widgets.Labels

private class ChannelItemContent(
    private val channelName: String,
    private val channelId: String,
    private val sourceId: MutableState<String>
) : (ButtonScope, Composer, Int) -> Unit {
    override operator fun invoke(p1: ButtonScope, p2: Composer, p3: Int) {
        val `$dirty` = p3
        // The label is emitted only when the composer reports that this group must run. If the
        // change bits show nothing new and skipping is allowed, the else branch skips the group
        // and the previously emitted label stays as it was.
        if (p2.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
            Labels.label(
                channelName,
                null,
                if (channelId == sourceId.value) Pal.toneE else Pal.toneDefault,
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
            // Skipping to the group end keeps the composer's position consistent when nothing is
            // emitted.
            p2.skipToGroupEnd()
        }
    }
}

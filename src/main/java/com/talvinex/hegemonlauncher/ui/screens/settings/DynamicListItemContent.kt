/*
 * Shows a dynamic discovery list's name followed by a fixed suffix as a button label. It uses
 * Pal.toneE when the list's id matches the selected source id and Pal.toneDefault otherwise.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList
import com.talvinex.hegemonlauncher.ui.skin.Pal
import app.dispatch.ButtonScope
import widgets.Labels

private class DynamicListItemContent(
    private val list: DynamicDiscoveryList,
    private val sourceId: MutableState<String>
) : (ButtonScope, Composer, Int) -> Unit {
    override operator fun invoke(p1: ButtonScope, p2: Composer, p3: Int) {
        val `$dirty` = p3
        // When the composer allows skipping and nothing has changed, the label is not re-emitted.
        if (p2.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
            Labels.label(
                list.name + " \ud83d\udd0d",
                null,
                if (list.id == sourceId.value) Pal.toneE else Pal.toneDefault,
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

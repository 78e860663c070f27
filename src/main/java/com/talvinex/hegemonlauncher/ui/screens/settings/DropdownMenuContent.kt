/*
 * Fills a dropdown card with one menu item per (id, name, type) option. Picking an item writes the
 * option's first value into sourceId and its third value into title, then closes the menu by
 * setting tmdbListExpanded to false. With no options, a single placeholder item is shown whose
 * click only closes the menu. Each item's label is a DropdownItemLabel that receives sourceId for
 * highlighting.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import lambdas.LambdaCache
import app.dispatch.CardScope
import widgets.MenuItems

private class DropdownMenuContent(
    private val options: List<Triple<String, String, String>>,
    private val tmdbListExpanded: MutableState<Boolean>,
    private val sourceId: MutableState<String>,
    private val title: MutableState<String>
) : (CardScope, Composer, Int) -> Unit {
    override operator fun invoke(p1: CardScope, p2: Composer, p3: Int) {
        val `$dirty` = p3
        if (p2.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
            // Wrapping the empty-case branch in its own replace group keeps the slots of the items
            // below in stable positions whether or not the placeholder is emitted.
            p2.startReplaceGroup(1072645554)
            if (options.isEmpty()) {
                p2.startReplaceGroup(1072648239)
                // The close-only callback is not keyed on any value, so it is built on the first
                // composition and reused afterwards.
                var it = p2.rememberedValue()
                if (it == Composer.Empty) {
                    it = {
                        tmdbListExpanded.value = false
                    }
                    p2.updateRememberedValue(it)
                }
                p2.endReplaceGroup()
                MenuItems.menuItem(
                    it as () -> Unit,
                    null,
                    false,
                    null,
                    `ComposableSingletons$HomeScreenSettingsKt`.emptyOptionsContent,
                    p2,
                    196614,
                    30
                )
            }
            p2.endReplaceGroup()
            // Example: options [("1","A","movie")] gives one item labeled from "A"; clicking it
            // sets sourceId to "1", title to "movie" and closes the menu. Note that title receives
            // the third element, not the name.
            for (option in options) {
                val tmdbId = option.first
                val name = option.second
                val tmdbType = option.third
                p2.startReplaceGroup(-490061971)
                // The callback is rebuilt only when tmdbId or tmdbType differs from the previous
                // composition at this position; name is not a key because the callback does not
                // use it.
                val invalid = p2.changed(tmdbId) or p2.changed(tmdbType)
                var onSelect = p2.rememberedValue()
                if (invalid || onSelect == Composer.Empty) {
                    onSelect = {
                        sourceId.value = tmdbId
                        title.value = tmdbType
                        tmdbListExpanded.value = false
                    }
                    p2.updateRememberedValue(onSelect)
                }
                p2.endReplaceGroup()
                MenuItems.menuItem(
                    onSelect as () -> Unit,
                    null,
                    false,
                    null,
                    LambdaCache.rememberLambda(
                        2087390581,
                        DropdownItemLabel(
                            name,
                            tmdbId,
                            sourceId
                        ),
                        p2
                    ),
                    p2,
                    196608,
                    30
                )
            }
        } else {
            p2.skipToGroupEnd()
        }
    }
}

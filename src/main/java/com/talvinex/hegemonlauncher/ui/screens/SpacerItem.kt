/*
 * Supplies a fixed 160 dp blank gap as a lazy list item and logs a debug line under the given tag
 * each time the body composes or recomposes. The instance forwards calls as a three-argument
 * function to content, so it can be used as a lazy item's composable body.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.util.AppLogger

internal class SearchHintItem(
    private val tag: String
) : Function3<LazyItemScope, Composer, Int, Unit> {

    internal val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(
                modifier = Modifier.height(160.dp)
        )
        AppLogger.d(
                tag,
                "modActiveLabels search: frameIdx=0"
        )
    }

    // Runs the composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        (content as Function3<LazyItemScope, Composer, Int, Unit>).invoke(itemScope, composer, changed)
    }
}

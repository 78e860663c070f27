/*
 * Adapts a composable lambda into a plain (Composer, Int) function: it runs the content when
 * shouldExecute agrees, otherwise skips to the group's end.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.Composer

private class CitadelBarGlassContent(
    private val content: (Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            content(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

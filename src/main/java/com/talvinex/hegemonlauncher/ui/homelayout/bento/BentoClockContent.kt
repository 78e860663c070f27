/*
 * Shows a ClockTile whose clock type comes from the tile's BentoOptions.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable

internal class BentoClockContent(
    private val opts: BentoOptions
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ClockTile(type = opts.clock)
    }
}

package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.onGloballyPositioned
import com.talvinex.hegemonlauncher.ui.glass.LiveBackdropHandler
import com.talvinex.hegemonlauncher.ui.glass.LocalLiveBackdrop

/**
 * When [enabled], this content is recorded as the live backdrop that the frosted menu and glass
 * panels blur behind them; without a live backdrop it is left as it is.
 */
fun Modifier.applyFrosted(enabled: Boolean): Modifier = if (!enabled) this else composed {
    val backdrop = LocalLiveBackdrop.current
    if (backdrop == null) Modifier
    else Modifier
        .onGloballyPositioned { LiveBackdropHandler(backdrop, 0).invoke(it) }
        .drawWithContent { LiveBackdropHandler(backdrop, 1).invoke(this) }
}

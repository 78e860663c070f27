package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.p2p.db.DatabaseActionLambda

/**
 * The theme id comes first and tag 19 second, the reverse of OverlayStateMapper's order.
 */
suspend fun g_2.emitSpotlightTheme(themeId: String) {
    c(DatabaseActionLambda(themeId, 19))
}

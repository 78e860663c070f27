package com.talvinex.hegemonlauncher.ui.player

/**
 * Input for the HUD chip. The overlay ranks status first, then pausedByName, then waitingForHost.
 */
data class WatchPartyHudState(
    val isMaster: Boolean,
    val memberCount: Int,
    val status: HudStatus,
    /** Имя того, кто поставил паузу; null — нет такого. */
    val pausedByName: String? = null,
    /** Ожидание хоста. */
    val waitingForHost: Boolean = false,
)

package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * 发现进度
 */
data class DiscoveryProgress(
    var current: Int,
    var total: Int,
    var percentage: Float,
    var statusMessage: String
)

package com.talvinex.hegemonlauncher.ui.components.leanbackrow

/**
 * Lets row code read padding and card style without knowing the concrete adapter class.
 */
interface LeanbackRowAdapterConfig {
    val initialPadding: Int
    val cardType: LeanbackCardType
    val cardSize: LeanbackCardSize
}

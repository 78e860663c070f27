/*
 * Holds the string keys used by the Layout Factory dialog and turns a "bento."-prefixed section id
 * into a [BentoKind].
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind

/**
 * Keys used by the Layout Factory dialog.
 */
public object LayoutFactoryModel {
    public const val SCREEN: String = "screen"
    public const val MODE: String = "mode"
    public const val SPOTLIGHT: String = "spotlight"
    public const val BACKDROP: String = "backdrop"
    public const val SIDE: String = "side"
    public const val ROWS: String = "rows"
    public const val BENTO: String = "bento"
    public const val DISCOVER: String = "discover"
    public const val CITADEL: String = "citadel"
    public const val BUTTONS: String = "buttons"

    public fun parseBentoKind(sectionId: String): BentoKind? {
        // Ids without the "bento." prefix give null, and "bento.x" passes "x" to
        // [BentoKind.fromId].
        val suffix = if (sectionId.startsWith("bento.")) sectionId.removePrefix("bento.") else return null
        return BentoKind.fromId(suffix)
    }
}

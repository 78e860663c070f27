package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color

/** Resolved watched/watching badge configuration for cards. */
class CardBadgeStyle(
    val useIcons: Boolean,
    val watchedColor: Color?,
    val watchingColor: Color?,
    val watchedIcon: BadgeIcon,
    val watchingIcon: BadgeIcon,
    private val watchedIconExplicit: Boolean,
    private val watchingIconExplicit: Boolean,
    val textShape: BadgeShape,
    val iconShape: BadgeShape,
) {
    /** Shape for the active badge style. */
    val shape: BadgeShape get() = if (useIcons) iconShape else textShape

    /**
     * Switches to icon badges. An icon the user picked explicitly is kept; otherwise the watched
     * state falls back to [BadgeIcon.CHECK] and the watching state to [BadgeIcon.CLOCK].
     */
    fun withIcons(): CardBadgeStyle = CardBadgeStyle(
        useIcons = true,
        watchedColor = watchedColor,
        watchingColor = watchingColor,
        watchedIcon = if (watchedIconExplicit) watchedIcon else BadgeIcon.CHECK,
        watchingIcon = if (watchingIconExplicit) watchingIcon else BadgeIcon.CLOCK,
        watchedIconExplicit = watchedIconExplicit,
        watchingIconExplicit = watchingIconExplicit,
        textShape = textShape,
        iconShape = iconShape,
    )
}

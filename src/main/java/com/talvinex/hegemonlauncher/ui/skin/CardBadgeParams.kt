/*
 * Defines the card watch-badge skin params and turns resolved values into a CardBadgeStyle.
 * resolveStyle reads every param from one ResolvedValues. It keeps a color only when that color is
 * explicitly set. It also records whether each icon was set explicitly, for
 * CardBadgeStyle.withIcons.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * Card watch-badge element settings: text or icon style, optional per-state colors, the icon
 * for each state and the badge shape for each style.
 */
object CardBadgeParams {
    /**
     * Shared prefix and group for every param here, so keys read like element.card.badgeStyle.
     */
    private const val GROUP = "element.card"

    /**
     * STYLE_TEXT and STYLE_ICON are const vals inlined at compile time, so using them here before
     * their declaration below compiles.
     */
    val style: EnumParam = EnumParam(
        key = "$GROUP.badgeStyle",
        group = GROUP,
        labelKey = "skin_param_card_badge_style",
        default = STYLE_TEXT,
        options = listOf(STYLE_TEXT, STYLE_ICON),
    )
    /**
     * Both badge colors share one default, but resolveStyle passes a color on only when it is
     * explicitly set, so this default never reaches CardBadgeStyle.
     */
    val watchedColor: ColorParam = ColorParam(
        key = "$GROUP.badgeWatchedColor",
        group = GROUP,
        labelKey = "skin_param_card_badge_watched_color",
        default = 0xFF2E7D32,
        allowAlpha = false,
    )
    val watchingColor: ColorParam = ColorParam(
        key = "$GROUP.badgeWatchingColor",
        group = GROUP,
        labelKey = "skin_param_card_badge_watching_color",
        default = 0xFF2E7D32,
        allowAlpha = false,
    )
    val watchedIcon: EnumParam = EnumParam(
        key = "$GROUP.badgeWatchedIcon",
        group = GROUP,
        labelKey = "skin_param_card_badge_watched_icon",
        default = BadgeIcon.CHECK.id,
        options = listOf(BadgeIcon.CHECK.id, BadgeIcon.EYE.id, BadgeIcon.STAR.id),
    )
    /**
     * CardBadgeStyle.withIcons replaces a non-explicit PLAY from here with CLOCK, which is why
     * resolveStyle records watchingIcon's explicitness.
     */
    val watchingIcon: EnumParam = EnumParam(
        key = "$GROUP.badgeWatchingIcon",
        group = GROUP,
        labelKey = "skin_param_card_badge_watching_icon",
        default = BadgeIcon.PLAY.id,
        options = listOf(BadgeIcon.PLAY.id, BadgeIcon.HOURGLASS.id, BadgeIcon.CLOCK.id),
    )
    val textShape: EnumParam = EnumParam(
        key = "$GROUP.badgeTextShape",
        group = GROUP,
        labelKey = "skin_param_card_badge_text_shape",
        default = BadgeShape.SQUARE.id,
        options = listOf(BadgeShape.SQUARE.id, BadgeShape.PILL.id),
    )
    /**
     * CardBadgeStyle.shape returns this shape when icons are used and textShape otherwise.
     */
    val iconShape: EnumParam = EnumParam(
        key = "$GROUP.badgeIconShape",
        group = GROUP,
        labelKey = "skin_param_card_badge_icon_shape",
        default = BadgeShape.CIRCLE.id,
        options = listOf(BadgeShape.CIRCLE.id, BadgeShape.SQUARE.id),
    )

    val all: List<Param<*>> = listOf(style, textShape, iconShape, watchedColor, watchingColor, watchedIcon, watchingIcon)

    /**
     * useIcons is true only for the exact value "icon"; any other string gives text badges. Each
     * findById call passes the same fallback as that param's default.
     */
    fun resolveStyle(v: ResolvedValues): CardBadgeStyle = CardBadgeStyle(
        useIcons = v[style] == STYLE_ICON,
        watchedColor = if (v.isExplicit(watchedColor)) Color(v[watchedColor]) else null,
        watchingColor = if (v.isExplicit(watchingColor)) Color(v[watchingColor]) else null,
        watchedIcon = BadgeIcon.findById(v[watchedIcon], BadgeIcon.CHECK),
        watchingIcon = BadgeIcon.findById(v[watchingIcon], BadgeIcon.PLAY),
        textShape = BadgeShape.findById(v[textShape], BadgeShape.SQUARE),
        iconShape = BadgeShape.findById(v[iconShape], BadgeShape.CIRCLE),
        watchedIconExplicit = v.isExplicit(watchedIcon),
        watchingIconExplicit = v.isExplicit(watchingIcon),
    )

    const val STYLE_TEXT = "text"

    const val STYLE_ICON = "icon"
}

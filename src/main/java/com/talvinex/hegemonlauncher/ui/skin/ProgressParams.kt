package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * Progress display settings.
 *
 * Two display modes:
 *  - [spotlight] (default on): the spotlight strip.
 *  - [cards]: each task as its own card.
 *
 * Only one mode is shown: cards take over unless spotlight was explicitly turned on.
 */
object ProgressParams {
    private const val GROUP = "progress"

    /**
     * Defaults to on, but an unset spotlight gives way when cards is on.
     */
    val spotlight: BoolParam = BoolParam(
        key = "$GROUP.spotlight",
        group = GROUP,
        labelKey = "skin_param_progress_spotlight",
        default = true,
    )

    val cards: BoolParam = BoolParam(
        key = "$GROUP.cards",
        group = GROUP,
        labelKey = "skin_param_progress_cards",
        default = false,
    )

    /**
     * The default is not applied; resolve yields null unless the color is set explicitly.
     */
    val spotlightColor: ColorParam = ColorParam(
        key = "$GROUP.spotlightColor",
        group = GROUP,
        labelKey = "skin_param_progress_spotlight_color",
        default = 0xFFE50914L,
        allowAlpha = false,
    )

    val cardColor: ColorParam = ColorParam(
        key = "$GROUP.cardColor",
        group = GROUP,
        labelKey = "skin_param_progress_card_color",
        default = 0xFFE50914L,
        allowAlpha = false,
    )

    val all: List<Param<out Any>> = listOf(spotlight, cards, spotlightColor, cardColor)

    fun resolve(v: ResolvedValues): ProgressStyle {
        // Cards win unless spotlight is explicitly on; spotlight shows only when cards do not.
        val cardFlag = v[cards] && (!v[spotlight] || !v.isExplicit(spotlight))
        // Spotlight and cards are never both true. Both are false when cards is off and spotlight
        // is off.
        val s = !cardFlag && v[spotlight]
        return ProgressStyle(
            showInSpotlight = s,
            showOnCards = cardFlag,
            spotlightColor = if (v.isExplicit(spotlightColor)) Color(v[spotlightColor]) else null,
            cardColor = if (v.isExplicit(cardColor)) Color(v[cardColor]) else null,
        )
    }
}

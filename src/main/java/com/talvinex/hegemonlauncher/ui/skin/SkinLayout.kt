/*
 * Turns a skin's resolved parameter values into typed layout settings for the UI. The constructor
 * takes a primary ResolvedValues and an optional glass layer. Every stored property is read once
 * during construction through resolve, which prefers an explicit value in the primary set, then
 * the glass value, then the primary's own value. Numbers are widened to Float or packed into a
 * Compose Color, and flags are cast to Boolean. Two Dp getters at the end are derived from the
 * stored values on each access.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * Layout values a rendering skin can change, resolved from [ResolvedValues]
 * through the [LayoutParams] entries.
 *
 * - [buttonPill]: button shape is a capsule instead of a rounded rectangle.
 * - [buttonClipCircle]: clip the button to a circle instead of a rounded rectangle.
 * - [buttonOutline]: draw a thin border around the button.
 * - [popupShadow]: popup card elevation on/off.
 */
class SkinLayout internal constructor(
    private val v: ResolvedValues,
    private val glass: ResolvedValues?,
) {
    // A value set explicitly in [v] wins; otherwise the glass layer's value is used, falling back to [v].
    fun resolve(p: Param<*>): Any {
        // When p is not explicit in v and a glass layer exists, glass.get(p) is tried first, and a
        // null from it drops back to v.get(p). With no glass layer, or with an explicit value, v
        // alone answers. For example, a flag left at its default in v but set in glass takes the
        // glass setting, while the same flag set explicitly in v keeps v's setting. The return
        // type is Any, so each caller below casts it to the type it expects.
        return if (!v.isExplicit(p) && glass != null) (glass.get(p) ?: v.get(p)) else v.get(p)
    }

    /**
     * Every property below is computed once, in declaration order, while the object is built. v
     * and glass are constructor properties and are already set, so calling resolve here works, but
     * later changes to the source values are not seen. A value whose type does not match its cast
     * throws ClassCastException during construction.
     */
    val surfaceTranslucent: Boolean = resolve(LayoutParams.surfaceTranslucent) as Boolean
    val buttonPill: Boolean = resolve(LayoutParams.buttonPill) as Boolean
    val buttonClipCircle: Boolean = resolve(LayoutParams.buttonClipCircle) as Boolean
    val buttonOutline: Boolean = resolve(LayoutParams.buttonOutline) as Boolean
    val popupShadow: Boolean = resolve(LayoutParams.popupShadow) as Boolean
    /**
     * Casting to Number rather than Float accepts any numeric type the value was stored as, so an
     * Int 12 or a Double 12.0 both become 12.0f.
     */
    val popupIconRadius: Float = (resolve(LayoutParams.popupIconRadius) as Number).toFloat()
    /**
     * The number goes to Compose's Color(Long), which reads it as packed 0xAARRGGBB in its low 32
     * bits. toLong() widens Int or Long storage alike, so for example 0xFF000000 gives opaque
     * black.
     */
    val popupTitleColor: Color = Color((resolve(LayoutParams.popupTitleColor) as Number).toLong())
    val popupBodyColor: Color = Color((resolve(LayoutParams.popupBodyColor) as Number).toLong())
    val popupBodyAlpha: Float = (resolve(LayoutParams.popupBodyAlpha) as Number).toFloat()
    val qrScrim: Float = (resolve(LayoutParams.qrScrim) as Number).toFloat()
    val qrCardRadius: Float = (resolve(LayoutParams.qrCardRadius) as Number).toFloat()
    val overlayButtonMinWidth: Float = (resolve(LayoutParams.overlayButtonMinWidth) as Number).toFloat()
    val movieRowPadTop: Float = (resolve(LayoutParams.movieRowPadTop) as Number).toFloat()
    val movieRowPadBottom: Float = (resolve(LayoutParams.movieRowPadBottom) as Number).toFloat()
    val searchPadH: Float = (resolve(LayoutParams.searchPadH) as Number).toFloat()
    val searchPadV: Float = (resolve(LayoutParams.searchPadV) as Number).toFloat()
    val drawerRowInset: Float = (resolve(LayoutParams.drawerRowInset) as Number).toFloat()
    val drawerPadH: Float = (resolve(LayoutParams.drawerPadH) as Number).toFloat()
    val drawerListPadH: Float = (resolve(LayoutParams.drawerListPadH) as Number).toFloat()
    val drawerNotifPadH: Float = (resolve(LayoutParams.drawerNotifPadH) as Number).toFloat()
    val drawerNotifPadV: Float = (resolve(LayoutParams.drawerNotifPadV) as Number).toFloat()
    val drawerTileRadius: Float = (resolve(LayoutParams.drawerTileRadius) as Number).toFloat()
    val appsMenuItemPadH: Float = (resolve(LayoutParams.appsMenuItemPadH) as Number).toFloat()
    val appsMenuScrim: Float = (resolve(LayoutParams.appsMenuScrim) as Number).toFloat()
    val appsVisibilityScrim: Float = (resolve(LayoutParams.appsVisibilityScrim) as Number).toFloat()
    val weatherScrimColor: Color = Color((resolve(LayoutParams.weatherScrimColor) as Number).toLong())
    val weatherCardRadius: Float = (resolve(LayoutParams.weatherCardRadius) as Number).toFloat()
    val homeDialogScrim: Float = (resolve(LayoutParams.homeDialogScrim) as Number).toFloat()
    val homeDialogRadius: Float = (resolve(LayoutParams.homeDialogRadius) as Number).toFloat()
    val appSettingsScreenPad: Float = (resolve(LayoutParams.appSettingsScreenPad) as Number).toFloat()
    val appSettingsGap: Float = (resolve(LayoutParams.appSettingsGap) as Number).toFloat()
    val appSettingsMenuPad: Float = (resolve(LayoutParams.appSettingsMenuPad) as Number).toFloat()
    val appSettingsListPadSide: Float = (resolve(LayoutParams.appSettingsListPadSide) as Number).toFloat()
    val appSettingsListPadBottom: Float = (resolve(LayoutParams.appSettingsListPadBottom) as Number).toFloat()
    /**
     * Boolean switches are mixed in among the numeric fields, and each uses a direct Boolean cast,
     * so a flag stored as a number fails at construction instead of being converted.
     */
    val rowsTopSpacingInside: Boolean = resolve(LayoutParams.rowsTopSpacingInside) as Boolean
    val chatUserBubbleAlpha: Float = (resolve(LayoutParams.chatUserBubbleAlpha) as Number).toFloat()
    val premiumScrim: Float = (resolve(LayoutParams.premiumScrim) as Number).toFloat()
    val subscriptionRadius: Float = (resolve(LayoutParams.subscriptionRadius) as Number).toFloat()
    val subscriptionRecAlphaFocused: Float = (resolve(LayoutParams.subscriptionRecAlphaFocused) as Number).toFloat()
    val subscriptionRecAlphaIdle: Float = (resolve(LayoutParams.subscriptionRecAlphaIdle) as Number).toFloat()
    val subscriptionPlainAlphaFocused: Float = (resolve(LayoutParams.subscriptionPlainAlphaFocused) as Number).toFloat()
    val subscriptionPlainAlphaIdle: Float = (resolve(LayoutParams.subscriptionPlainAlphaIdle) as Number).toFloat()
    val serverCardBorderFocused: Float = (resolve(LayoutParams.serverCardBorderFocused) as Number).toFloat()
    val serverCardBorderIdle: Float = (resolve(LayoutParams.serverCardBorderIdle) as Number).toFloat()
    val serverCardAlphaFocused: Float = (resolve(LayoutParams.serverCardAlphaFocused) as Number).toFloat()
    val serverCardAlphaIdle: Float = (resolve(LayoutParams.serverCardAlphaIdle) as Number).toFloat()
    val movieCardGlassPalette: Boolean = resolve(LayoutParams.movieCardGlassPalette) as Boolean
    val castAvatarFocusOutsideClip: Boolean = resolve(LayoutParams.castAvatarFocusOutsideClip) as Boolean
    val dialogHideListBehind: Boolean = resolve(LayoutParams.dialogHideListBehind) as Boolean
    val settingsSelectedTabPill: Boolean = resolve(LayoutParams.settingsSelectedTabPill) as Boolean
    /**
     * The two properties that follow are getters, not stored fields. rowVerticalPadding sums the
     * two movie-row paddings on each access, so for example 8 and 12 give 20.dp. rowHeaderHeight
     * is a constant that ignores the skin.
     */
    val switchTranslucent: Boolean = resolve(LayoutParams.switchTranslucent) as Boolean
    /** Padding a content row reserves above and below its cards. */
    val rowVerticalPadding: Dp get() = (movieRowPadTop + movieRowPadBottom).dp

    /** Height of a row's title band: the fixed 48 dp that rowHeightFor adds to the card. */
    val rowHeaderHeight: Dp get() = 48.dp
}

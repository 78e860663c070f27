package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SpotlightButtonStyle
import com.talvinex.hegemonlauncher.ui.skin.effects.SkinEffect

// The skin preview's names for the focus treatment and spotlight buttons of a skin.

/** The skin draws focus with its focus effects. */
internal val ResolvedSkin.hasEffects: Boolean get() = focusIsEffects
internal val ResolvedSkin.effects: List<SkinEffect> get() = focusEffects
internal val ResolvedSkin.effectsFocusScale: Float get() = focusEffectsScale

/** Glass skins fill the focused element with liquid glass. */
internal val ResolvedSkin.hasLiquidGlass: Boolean get() = isGlass
internal val ResolvedSkin.glassFocusScale: Float get() = focusScale

/** Non-primary spotlight buttons: half-transparent palette fill and foreground text, as in the action bar. */
internal val SpotlightButtonStyle.secondaryFill get() = Pal.withPaletteAlpha(0.5f)
internal val SpotlightButtonStyle.secondaryText get() = Pal.foreground
internal val SpotlightButtonStyle.scale: Float get() = size

package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color

/**
 * Accessors for the active skin's palette. Nothing is cached: every read goes through
 * SkinHolder.currentPalette, so a value read before a skin switch is stale afterwards.
 * The role colors carry the ColorMath.Role names; the other names are what screens call them.
 */
object Pal {
    private val p: SkinPalette get() = SkinHolder.currentPalette

    val background: Color get() = p.background
    val panel: Color get() = p.panel
    val element: Color get() = p.element
    val highlight: Color get() = p.highlight
    val line: Color get() = p.line
    val textHint: Color get() = p.textHint
    val textSecondary: Color get() = p.textSecondary
    val textPrimary: Color get() = p.textPrimary
    val accent: Color get() = p.accent
    val success: Color get() = p.success
    val warning: Color get() = p.warning
    val error: Color get() = p.error
    val special: Color get() = p.special

    // Text
    val text: Color get() = textPrimary
    val textColor: Color get() = textPrimary
    val colorG: Color get() = textPrimary
    val foreground: Color get() = textPrimary
    val onSurface: Color get() = textPrimary
    val content: Color get() = textPrimary
    val iconTint: Color get() = textPrimary
    val buttonPrimaryText: Color get() = textPrimary
    val secondaryText: Color get() = textSecondary
    val secondaryTextColor: Color get() = textSecondary
    val buttonSecondaryText: Color get() = textSecondary
    val textMuted: Color get() = textHint
    val textTertiary: Color get() = textHint
    val muted: Color get() = textHint
    val mutedColor: Color get() = textHint
    val textDisabled: Color get() = textHint

    // Surfaces
    val surface: Color get() = panel
    val panelBackground: Color get() = panel
    val menuBackground: Color get() = panel
    val surfaceVariant: Color get() = element
    val cardBackground: Color get() = element
    val fieldBackground: Color get() = element
    val buttonBackground: Color get() = element
    val buttonFocused: Color get() = highlight
    val surfaceFocused: Color get() = highlight
    val scrim: Color get() = Color.Black.copy(alpha = 0.6f)
    val scrimColor: Color get() = scrim
    val shadowColor: Color get() = Color.Black.copy(alpha = 0.5f)

    // Lines
    val outline: Color get() = line
    val border: Color get() = line
    val divider: Color get() = line
    val separator: Color get() = line

    // Accents and states
    val ACCENT: Color get() = accent
    val BG: Color get() = background
    val PANEL: Color get() = panel
    val primary: Color get() = accent
    val primaryColor: Color get() = accent
    val focusColor: Color get() = accent
    val focusedColor: Color get() = accent
    val glowColor: Color get() = accent
    val secondary: Color get() = special
    val secondaryColor: Color get() = special
    val secondaryAccent: Color get() = special
    /** Third star/glow hue after primary and secondary. */
    val tertiaryColor: Color get() = highlight
    val danger: Color get() = error
    val errorColor: Color get() = error
    val positive: Color get() = success

    // Player and stream cards
    val ToneD: Color get() = background
    val toneL: Color get() = panel
    val colorI: Color get() = line
    val dialog: Color get() = panel
    val panelSurface: Color get() = panel
    val buttonSurface: Color get() = element
    val secondaryButtonSurface: Color get() = element
    val surfaceSelected: Color get() = highlight
    val trackBackground: Color get() = textPrimary
    val spinnerOuter: Color get() = accent
    val spinnerInner: Color get() = textPrimary
    val cardFocused: Color get() = highlight
    val cardIdle: Color get() = element
    val textFocused: Color get() = textPrimary
    val textIdle: Color get() = textSecondary
    val infoText: Color get() = textSecondary
    val dimText: Color get() = textHint

    // Names of the compiled palette object, by the roles their callers use them for
    val colorB: Color get() = textHint
    val colorD: Color get() = accent
    val colorF: Color get() = error
    val toneC: Color get() = accent
    val toneE: Color get() = highlight
    val toneDefault: Color get() = element
    val toneG: Color get() = highlight
    val toneH: Color get() = textHint
    val toneK: Color get() = background

    // Further names screens use
    val backgroundColor: Color get() = background
    val screenBackground: Color get() = background
    val overlayBackground: Color get() = scrim
    val placeholderBackground: Color get() = element
    val posterBackground: Color get() = element
    val tileBackground: Color get() = element
    val tone: Color get() = element
    val tileTone: Color get() = element
    val button: Color get() = element
    val item: Color get() = element
    val itemSurface: Color get() = element
    val idleBackground: Color get() = element
    val surfaceCard: Color get() = element
    val cardBase: Color get() = element
    val chipBackground: Color get() = element
    val chipSurface: Color get() = element
    val chipTint: Color get() = element
    val inputBackground: Color get() = element
    val progressTrack: Color get() = element
    val dialogBackground: Color get() = panel
    val menuSurface: Color get() = panel
    val dropdown: Color get() = panel
    val dropdownBackground: Color get() = panel
    val popup: Color get() = panel
    val panelTint: Color get() = panel
    val focusedItem: Color get() = highlight
    val focusedSurface: Color get() = highlight
    val focusedBackground: Color get() = highlight
    val selectedItem: Color get() = highlight
    val selectedBackground: Color get() = highlight
    val buttonContent: Color get() = textPrimary
    val buttonText: Color get() = textPrimary
    val contentColor: Color get() = textPrimary
    val foregroundColor: Color get() = textPrimary
    val countryItemText: Color get() = textPrimary
    val iconDefault: Color get() = textSecondary
    val iconSecondary: Color get() = textSecondary
    val dividerColor: Color get() = line
    val textDim: Color get() = textHint
    val placeholderText: Color get() = textHint
    val accentColor: Color get() = accent
    val link: Color get() = accent
    val focusBorderColor: Color get() = accent
    val movementBorderColor: Color get() = special
    val shade: Color get() = Color.Black
    val shadow: Color get() = Color.Black

    fun screenBackground(): Color = background
    fun sectionTitleColor(): Color = textPrimary
    fun accentTint(alpha: Float): Color = accent.copy(alpha = alpha)
    fun borderColor(alpha: Float): Color = line.copy(alpha = alpha)
    fun dimmed(alpha: Float): Color = textPrimary.copy(alpha = alpha)
    fun faded(alpha: Float): Color = textPrimary.copy(alpha = alpha)
    fun overlay(alpha: Float): Color = Color.Black.copy(alpha = alpha)
    fun scrimTint(alpha: Float): Color = Color.Black.copy(alpha = alpha)

    /** Primary text at the given alpha. */
    fun withPaletteAlpha(alpha: Float): Color = textPrimary.copy(alpha = alpha)
    fun withAlpha(alpha: Float): Color = withPaletteAlpha(alpha)
    fun textWithAlpha(alpha: Float): Color = withPaletteAlpha(alpha)

    /** Secondary text at the given alpha. */
    fun withPaletteSecondaryAlpha(alpha: Float): Color = textSecondary.copy(alpha = alpha)
}

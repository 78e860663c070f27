package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin

/**
 * Holds the current skin and the colour scheme that the skin factory screens draw with. scrim and
 * highlight are fixed values and never follow the skin.
 */
object FactoryColors {
    class Scheme(
        val background: Color,
        val panel: Color,
        val row: Color,
        val rowFocused: Color,
        val rowEditing: Color,
        val accent: Color,
        val text: Color,
        val textDim: Color,
        val textFaint: Color,
        val divider: Color,
        val danger: Color,
    )

    private val fallback = Scheme(
        Color(0xFF0E1014), Color(0xFF171A21), Color(0xFF20242D), Color(0xFF2C3340), Color(0xFF1F3A5F),
        Color(0xFF4FC3F7), Color(0xFFF2F4F8), Color(0xFFA7AEBB), Color(0xFF6E7685), Color(0xFF2A2F3A),
        Color(0xFFFF6B6B),
    )

    var scheme: Scheme by mutableStateOf(fallback)
        private set

    private var skinState: ResolvedSkin by mutableStateOf(BuiltInSkins.classic)

    /**
     * The skin the factory screens draw with. A null skin stores the classic skin but always uses
     * the fallback scheme; a palette whose text or accent contrast is too low also falls back.
     */
    var skin: ResolvedSkin
        get() = skinState
        set(value) = setSkin(value)

    @JvmName("applySkin")
    fun setSkin(resolvedSkin: ResolvedSkin?) {
        skinState = resolvedSkin ?: BuiltInSkins.classic
        val palette = resolvedSkin?.palette
        if (palette == null) {
            scheme = fallback
            return
        }
        val panel = palette.n15.copy(alpha = 1f)
        val accent = palette.b20.copy(alpha = 1f)
        val candidate = Scheme(
            palette.n04.copy(alpha = 1f),
            panel,
            palette.n18.copy(alpha = 1f),
            palette.n31.copy(alpha = 1f),
            accent.copy(alpha = 0.35f).compositeOver(panel),
            accent,
            palette.white.copy(alpha = 1f),
            palette.lightGray.copy(alpha = 1f),
            palette.gray.copy(alpha = 1f),
            palette.n37.copy(alpha = 1f),
            palette.r13.copy(alpha = 1f),
        )
        // A single failed check rejects the whole candidate: text needs 4.5 against both panel
        // and row, and the remaining pairs need 3.0.
        scheme = if (contrastRatio(candidate.text, candidate.panel) >= 4.5f &&
            contrastRatio(candidate.text, candidate.row) >= 4.5f &&
            contrastRatio(candidate.text, candidate.rowFocused) >= 3.0f &&
            contrastRatio(candidate.background, candidate.accent) >= 3.0f &&
            contrastRatio(candidate.textDim, candidate.panel) >= 3.0f
        ) candidate else fallback
    }

    /** (larger + 0.05) / (smaller + 0.05) of the two luminances. */
    fun contrastRatio(first: Color, second: Color): Float =
        (maxOf(first.luminance(), second.luminance()) + 0.05f) / (minOf(first.luminance(), second.luminance()) + 0.05f)

    val background: Color get() = scheme.background
    val panel: Color get() = scheme.panel
    val row: Color get() = scheme.row
    val rowFocused: Color get() = scheme.rowFocused
    val rowEditing: Color get() = scheme.rowEditing
    val accent: Color get() = scheme.accent
    val text: Color get() = scheme.text
    val textDim: Color get() = scheme.textDim
    val textFaint: Color get() = scheme.textFaint
    val divider: Color get() = scheme.divider
    val danger: Color get() = scheme.danger
    val scrim: Color = Color(0xCC000000)
    val highlight: Color = Color(0xFFFF2D95)

    /** Card shape of the factory screens; follows the skin's metrics. */
    val cardShape: Shape get() = skin.metrics.r12

    // Names the factory screens use for the same scheme slots and skin shapes.
    val titleText: Color get() = text
    val content: Color get() = text
    val previewBackground: Color get() = background
    val card: Color get() = row
    val itemFill: Color get() = row
    val emphasisFill: Color get() = rowEditing
    val rowShape: Shape get() = skin.metrics.r10
    val itemShape: Shape get() = skin.metrics.r10
    val shape: Shape get() = skin.metrics.r12
    val focusBorder: Color get() = divider
    val selection: Color get() = highlight
    val surface: Color get() = row
    val outline: Color get() = divider
    val dialogBackground: Color get() = panel
    val itemBackground: Color get() = row
    val focusRing: Color get() = accent
    val activeOutline: Color get() = accent
    val textHint: Color get() = textDim
    val textMuted: Color get() = textDim
    val error: Color get() = danger
    val rowFocus: Color get() = rowFocused
    val groupFill: Color get() = row
    val panelShape: Shape get() = skin.metrics.r16
}

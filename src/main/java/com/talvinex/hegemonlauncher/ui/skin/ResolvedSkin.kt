package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talvinex.hegemonlauncher.ui.glass.GlassStyle
import com.talvinex.hegemonlauncher.ui.skin.effects.SkinEffect
import com.talvinex.hegemonlauncher.ui.skin.palette.ColorRoles
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * Typed read-only view over a [ResolvedValues].
 */
class ResolvedSkin(val values: ResolvedValues) {

    val name: String = values[SkinParams.name]

    /** A skin without a name holds no authored data. */
    val isEmpty: Boolean get() = name.isEmpty()

    // ---- Surface blur / glass ----
    private val blur: Int = when {
        // An explicitly authored surfaceBlur beats the base, and any positive value makes the skin
        // glass even when the base is not "glass".
        values.isExplicit(SkinParams.surfaceBlur) -> values[SkinParams.surfaceBlur]
        // The glass base maps blurLevel onto blur 1..3 (blurLevel 1 gives 2), and clamping keeps a
        // glass base glass even for negative levels.
        values[SkinParams.base] == "glass" -> (values[SkinParams.blurLevel] + 1).coerceIn(1, 3)
        else -> 0
    }
    val isGlass: Boolean = blur > 0
    /**
     * Converts back to a 0-based level: blur 3 gives 2. A non-glass skin (blur 0) also yields 0,
     * so check isGlass first.
     */
    val blurLevel: Int = (blur - 1).coerceIn(0, 2)
    private val surfaceOpacity: Float = values[SkinParams.surfaceOpacity]

    /** Run surfaces through the translucent render path (glass or semi-transparent). */
    val translucentSurfaces: Boolean = isGlass || surfaceOpacity < 1f

    /** Glass-base defaults applied under explicitly-authored overrides. */
    private val glassDefaults: ResolvedValues? = if (isGlass) GlassDefaults.getValues() else null

    /**
     * Resolve a param where authored overrides beat the glass defaults; falls
     * back to the resolved value when no glass default is present.
     */
    fun <T> resolve(param: Param<T>): T {
        // Authored values skip the glass defaults. With no glass defaults, or a null default, the
        // lookup falls through to values.
        if (!values.isExplicit(param)) {
            glassDefaults?.get(param)?.let { return it }
        }
        return values[param]
    }

    // ---- Sections, each its own data group ----
    val palette = SkinPalette(values)
    val metrics = SkinMetrics(values)
    /**
     * Layout is the only section handed the glass defaults; palette and metrics read values alone.
     */
    val layout = SkinLayout(values, glassDefaults)

    // ---- Special effects ----
    val highlights: Boolean = values[SkinParams.highlights]

    val lens: Boolean = values[SkinParams.lens]
    private val lensScale: Float = values[SkinParams.lensScale]

    /** Glass tint opacity; primary buttons start from the same base. */
    val glassOpacity: Float get() = glassStyle.tintAlpha
    val glassPrimaryOpacity: Float get() = glassOpacity

    /** Refraction intensity for glass: the lens scale, 1 without the lens. */
    val glassRefraction: Float get() = if (lens) lensScale else 1f

    /** Lens scale only applies when the lens is enabled. */
    val glassStyle: GlassStyle
        get() = GlassStyle(
            highlights,
            if (lens) lensScale else 1f,
        )

    /** Per-element visual treatments. */
    private val elementStyles: Map<SkinElement, ElementStyle> =
        ElementSchema.byElement.mapValues { (_, element) -> element.resolve(values) }

    /**
     * Throws if the element has no entry in ElementSchema.byElement.
     */
    fun getElementStyle(element: SkinElement): ElementStyle =
        elementStyles.getValue(element)

    fun elementStyle(element: SkinElement): ElementStyle = getElementStyle(element)

    /** Overlay buttons: the skin's button shape when it styles the button element, and the minimum width. */
    class Buttons(val useSkinShape: Boolean, val minWidth: Dp)

    val buttons: Buttons
        get() = Buttons(getElementStyle(SkinElement.BUTTON) != ElementStyle.NEUTRAL, layout.overlayButtonMinWidth.dp)

    val spotlightButton: SpotlightButtonStyle = SpotlightButtonParams.createStyle(values)
    val cardBadge: CardBadgeStyle = CardBadgeParams.resolveStyle(values)
    val progress: ProgressStyle = ProgressParams.resolve(values)

    // ---- Custom focus treatment ----
    val accentColor: Color = Color((values[ColorRoles.accent] as Number).toLong())

    /**
     * Read through resolve, so a glass base can supply the focus style when the skin does not
     * author one.
     */
    private val focusStyle: String = resolve(SkinParams.focusStyle)
    val focusIsPill: Boolean = focusStyle == "pill"

    val focusEffects: List<SkinEffect> = SkinEffect.parseEffects(values[SkinParams.focusEffects])
    val focusIsEffects: Boolean = focusStyle == "effects"

    val panelEffects: List<SkinEffect> = SkinEffect.parseEffects(values[SkinParams.panelEffects])
    val itemEffects: List<SkinEffect> = SkinEffect.parseEffects(values[SkinParams.itemEffects])

    /** Either custom focus style replaces the legacy focus treatment. */
    val focusReplacesLegacy: Boolean = focusIsPill || focusIsEffects

    // ---- Focus animation ----
    val focusScale: Float = (resolve(SkinParams.focusScale) as Number).toFloat()
    /**
     * Same value as focusScale, including any glass default.
     */
    val focusEffectsScale: Float = focusScale

    /** Explicitly authored `focus.scale` only; null when unset. */
    val legacyFocusScale: Float? =
        if (values.isExplicit(SkinParams.focusScale)) values[SkinParams.focusScale] else null
    /**
     * Like legacyFocusScale, this ignores glass defaults, so only explicit authoring produces a
     * value.
     */
    val legacyFocusShadowScale: Float? =
        if (values.isExplicit(SkinParams.focusShadowScale)) values[SkinParams.focusShadowScale] else null
    val focusShadowScale: Float = (resolve(SkinParams.focusShadowScale) as Number).toFloat()

    val panelShadowScale: Float = (resolve(SkinParams.panelShadowScale) as Number).toFloat()

    val panelTintAlpha: Float = (resolve(SkinParams.panelTintAlpha) as Number).toFloat()

    /** List-item alpha. */
    val itemIdleAlpha: Float = (resolve(SkinParams.itemIdleAlpha) as Number).toFloat()
    val itemSelectedAlpha: Float = (resolve(SkinParams.itemSelectedAlpha) as Number).toFloat()

    val grayAlpha: Float = (resolve(SkinParams.grayAlpha) as Number).toFloat()
    val fieldAlpha: Float = (resolve(SkinParams.fieldAlpha) as Number).toFloat()
    val dividerAlpha: Float = (resolve(SkinParams.dividerAlpha) as Number).toFloat()

    /**
     * The stored number is taken as a packed ARGB Long for Color.
     */
    private val veilColor: Color = Color((resolve(SkinParams.veilColor) as Number).toLong())

    private val solidColor: Color = Color((resolve(SkinParams.solidColor) as Number).toLong())

    /** Veil color with the given alpha. */
    fun withVeilAlpha(alpha: Float): Color = veilColor.copy(alpha = alpha)

    /** Shadow size + intensity. */
    val shadowSize: Float = values[ShadowParams.size]
    /**
     * customShadow is set when either value is authored, even if the other keeps its default.
     */
    val shadowIntensity: Float = values[ShadowParams.intensity]
    /** True when the skin explicitly authors either shadow value. */
    val customShadow: Boolean =
        values.isExplicit(ShadowParams.size) || values.isExplicit(ShadowParams.intensity)

    /** The skin's element shadow replaces focus-dependent shadows when it authors one. */
    val usesElementShadow: Boolean get() = customShadow

    /** Default border width (metrics w1). */
    val borderWidth: Dp get() = metrics.w1.dp
}

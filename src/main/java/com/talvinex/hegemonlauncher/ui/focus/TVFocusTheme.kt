/*
 * Holds the look of a focused item: its scale, elevation, border, corner radius, colours, alpha,
 * rotation, glow, padding, clipping, animation specs and a free-form map of special effects.
 * Constructor values have defaults, such as 1.1 scale, 8 dp elevation, 2 dp border in
 * Pal.focusColor, and 200 ms FastOutSlowIn tweens for scale and elevation. Four more specs, for
 * border, alpha, colour and rotation, are fixed in the body with the same 200 ms tween and cannot
 * be set by callers. equals, hashCode and toString are written by hand over all nineteen
 * properties, so two themes built from equal values compare equal, much as a data class would.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.foundation.layout.PaddingValues

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talvinex.hegemonlauncher.ui.skin.Pal

import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * TV 焦点主题配置。
 */
class TVFocusTheme(
    /**
     * 缩放比例的焦点项目。
     */
    val scale: Float = 1.1f,
    /**
     * 焦点时阴影的仰角。
     */
    val elevation: Dp = 8.dp,
    /**
     * 聚焦时边框的粗细。
     */
    val borderWidth: Dp = 2.dp,
    /**
     * 聚焦的边框颜色。
     */
    val borderColor: Color = Pal.focusColor,
    /**
     * 边框的角半径。
     */
    val cornerRadius: Dp = 8.dp,

    /**
     * 聚焦项目的背景颜色。
     */
    val backgroundColor: Color? = null,
    /**
     * 内容透明度调整。
     */
    val contentAlpha: Float = 1f,
    /**
     * 旋转动画（度）。
     */
    val rotationDegrees: Float = 0f,
    /**
     * 发光效果半径。
     */
    val glowRadius: Dp = 0.dp,
    /**
     * 发光效果颜色。
     */
    val glowColor: Color? = null,

    /**
     * 聚焦内容的内边距。
     */
    val padding: PaddingValues? = null,
    /**
     * 是否将内容剪切到形状中。
     */
    val clipToShape: Boolean = false,

    /**
     * 规模动画规格。
     */
    val scaleAnimationSpec: AnimationSpec<Float> = tween(
        durationMillis = 200,
        easing = FastOutSlowInEasing,
    ),
    /**
     * 仰角动画规格。
     */
    val elevationAnimationSpec: AnimationSpec<Dp> = tween(
        durationMillis = 200,
        easing = FastOutSlowInEasing,
    ),

    /**
     * 特殊效果配置。
     */
    val specialEffects: Map<String, Any>? = null,
) {
    /** 应用于聚焦项目的边界动画规格。 */
    val borderAnimationSpec: AnimationSpec<Dp> = tween(
        durationMillis = 200,
        easing = FastOutSlowInEasing,
    )

    /** 应用于聚焦项目的 Alpha 动画规格。 */
    val alphaAnimationSpec: AnimationSpec<Float> = tween(
        durationMillis = 200,
        easing = FastOutSlowInEasing,
    )

    /** 应用于聚焦项目的 Color 动画规格。 */
    val colorAnimationSpec: AnimationSpec<Color> = tween(
        durationMillis = 200,
        easing = FastOutSlowInEasing,
    )

    /** 应用于聚焦项目的旋转动画规格。 */
    val rotationAnimationSpec: AnimationSpec<Float> = tween(
        durationMillis = 200,
        easing = FastOutSlowInEasing,
    )

    /**
     * Folds the nineteen property hashes in a fixed order: start with scale's hash, then for each
     * next property multiply by 31 and add its hash. For example, if the first two hashes were 2
     * and 3, the result after two steps would be 31*2+3 = 65. Null properties add 0. Int overflow
     * wraps silently, as Kotlin Int arithmetic does. Float.hashCode uses the float's bits, so it
     * agrees with the compareTo checks in equals.
     */
    override fun hashCode(): Int {
        var result = scale.hashCode()
        result = 31 * result + elevation.hashCode()
        result = 31 * result + borderWidth.hashCode()
        result = 31 * result + borderColor.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + contentAlpha.hashCode()
        result = 31 * result + rotationDegrees.hashCode()
        result = 31 * result + glowRadius.hashCode()
        result = 31 * result + (glowColor?.hashCode() ?: 0)
        result = 31 * result + (padding?.hashCode() ?: 0)
        result = 31 * result + clipToShape.hashCode()
        result = 31 * result + scaleAnimationSpec.hashCode()
        result = 31 * result + elevationAnimationSpec.hashCode()
        result = 31 * result + borderAnimationSpec.hashCode()
        result = 31 * result + alphaAnimationSpec.hashCode()
        result = 31 * result + colorAnimationSpec.hashCode()
        result = 31 * result + rotationAnimationSpec.hashCode()
        result = 31 * result + (specialEffects?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property, including the four body-defined animation specs and the
     * special-effects map.
     */
    override fun toString(): String = "TVFocusTheme(scale=$scale, elevation=$elevation, borderWidth=$borderWidth, borderColor=$borderColor, cornerRadius=$cornerRadius, backgroundColor=$backgroundColor, contentAlpha=$contentAlpha, rotationDegrees=$rotationDegrees, glowRadius=$glowRadius, glowColor=$glowColor, padding=$padding, clipToShape=$clipToShape, scaleAnimationSpec=$scaleAnimationSpec, elevationAnimationSpec=$elevationAnimationSpec, borderAnimationSpec=$borderAnimationSpec, alphaAnimationSpec=$alphaAnimationSpec, colorAnimationSpec=$colorAnimationSpec, rotationAnimationSpec=$rotationAnimationSpec, specialEffects=$specialEffects)"

    /**
     * The floats scale, contentAlpha and rotationDegrees use compareTo rather than ==, so NaN
     * equals NaN while 0f and -0f differ, the same way their hashes behave. All other properties
     * use ==, so the animation specs and the specialEffects map count as equal only if their own
     * equals says so, value by value for the map.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is TVFocusTheme && this.scale.compareTo(other.scale) == 0 && this.elevation == other.elevation && this.borderWidth == other.borderWidth && this.borderColor == other.borderColor && this.cornerRadius == other.cornerRadius && this.backgroundColor == other.backgroundColor && this.contentAlpha.compareTo(other.contentAlpha) == 0 && this.rotationDegrees.compareTo(other.rotationDegrees) == 0 && this.glowRadius == other.glowRadius && this.glowColor == other.glowColor && this.padding == other.padding && this.clipToShape == other.clipToShape && this.scaleAnimationSpec == other.scaleAnimationSpec && this.elevationAnimationSpec == other.elevationAnimationSpec && this.borderAnimationSpec == other.borderAnimationSpec && this.alphaAnimationSpec == other.alphaAnimationSpec && this.colorAnimationSpec == other.colorAnimationSpec && this.rotationAnimationSpec == other.rotationAnimationSpec && this.specialEffects == other.specialEffects)
}

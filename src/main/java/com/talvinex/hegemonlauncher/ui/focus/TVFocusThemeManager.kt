package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.talvinex.hegemonlauncher.ui.skin.Bw

/**
 * Менеджер тем визуальной обратной связи для TV навигации.
 *
 * Содержит предопределенные темы и предоставляет методы для переключения между ними.
 */
object TVFocusThemeManager {

    private const val TAG = "TVFocusThemeManager"

    private var debugMode = true

    fun disableDebugMode() {
        debugMode = false
    }

    /**
     * Keys are theme ids. The special-effects modifier matches "shine", "glow" and "contur" by
     * these exact strings, so renaming a key here disables its effect branch.
     */
    private val themes = mutableMapOf<String, TVFocusTheme>()

    // Текущая активная тема (по умолчанию "shine")
    private var currentTheme: String = "shine"

    /**
     * Runs once, on first access to the object. Palette colours and skin metrics are read at that
     * moment.
     */
    init {
        // 1. zoom - без увеличения, только тень
        themes["zoom"] = TVFocusTheme(
            scale = 1.0f,
            elevation = Dp(2f),
            borderColor = Pal.focusColor,
            scaleAnimationSpec = tween(200, easing = FastOutSlowInEasing),
            elevationAnimationSpec = tween(200, easing = FastOutSlowInEasing)
        )
        AppLogger

        // 2. minimal - минималистичная (прозрачная рамка, без тени)
        themes["minimal"] = TVFocusTheme(
            scale = 1.0f,
            borderWidth = Bw.focusBorder,
            borderColor = Pal.focusColor.copy(alpha = 0.0f), // Полная прозрачность (границы не видны)
            elevation = Dp(0f),
            scaleAnimationSpec = tween(150, easing = FastOutSlowInEasing),
            elevationAnimationSpec = tween(150, easing = FastOutSlowInEasing)
        )

        // 3. animated - анимированная
        themes["animated"] = TVFocusTheme(
            scale = 1.15f,
            elevation = Dp(2.5f),
            borderColor = Pal.focusColor,
            scaleAnimationSpec = spring(dampingRatio = 0.5f, stiffness = 200.0f),
            elevationAnimationSpec = spring(dampingRatio = 0.5f, stiffness = 200.0f)
        )

        // 4. glow - тема с мягким свечением
        themes["glow"] = TVFocusTheme(
            scale = 1.08f,
            borderColor = Color.Transparent,
            elevation = Dp(0f),
            scaleAnimationSpec = tween(250, easing = FastOutSlowInEasing),
            elevationAnimationSpec = tween(250, easing = FastOutSlowInEasing),
            specialEffects = mapOf(
                "glowColor" to Pal.glowColor,
                "glowRadius" to Dp(12f),
                "glowIntensity" to 0.8f
            )
        )

        // 5. shine - тема с бликом (shine sweep)
        themes["shine"] = TVFocusTheme(
            scale = 1.05f,
            elevation = Dp(1f),
            borderColor = Pal.secondaryColor.copy(alpha = 0.9f),
            scaleAnimationSpec = tween(200, easing = FastOutSlowInEasing),
            elevationAnimationSpec = tween(200, easing = FastOutSlowInEasing),
            specialEffects = mapOf(
                "shineColor" to Pal.secondaryColor.copy(alpha = 0.7f),
                "shineAngle" to 45f,
                "shineDuration" to 1000
            )
        )

        // 6. contur - тема с пунктирным контуром
        themes["contur"] = TVFocusTheme(
            scale = 1.02f,
            elevation = Dp(3f),
            borderColor = Pal.border,
            scaleAnimationSpec = tween(150, easing = FastOutSlowInEasing),
            elevationAnimationSpec = tween(150, easing = FastOutSlowInEasing),
            specialEffects = mapOf(
                "borderStyle" to "dashed",
                "dashWidth" to Dp(5f),
                "dashGap" to Dp(3f)
            )
        )

        // 7. icon - тема с увеличением иконки
        themes["icon"] = TVFocusTheme(
            scale = 1.15f,
            borderWidth = Bw.focusBorder,
            elevation = Dp(1.5f),
            borderColor = Pal.secondaryColor.copy(alpha = 0.8f),
            specialEffects = mapOf(
                "iconGlowRadius" to Dp(4f),
                "iconGlowOffset" to Dp(0f),
                "iconGlowColor" to Pal.secondaryColor.copy(alpha = 0.3f)
            )
        )
    }

    /**
     * Получает текущую активную тему TV фокуса.
     *
     * @return Текущая тема [TVFocusTheme].
     */
    fun getActiveTheme(): TVFocusTheme {
        // Falls back from the current id to "glow", then to a default-constructed theme, so the
        // result is never null.
        val theme = themes[currentTheme]
            ?: themes["glow"]

        return theme ?: TVFocusTheme()
    }

    /**
     * Получает тему по ID.
     *
     * @param themeId Идентификатор темы.
     * @return Тема [TVFocusTheme] или текущая активная тема.
     */
    fun getTheme(themeId: String): TVFocusTheme {
        // An unknown id yields the active theme, not null, so callers cannot tell a miss from a
        // hit.
        return themes[themeId] ?: getActiveTheme()
    }

    /**
     * Получает все доступные темы.
     *
     * @return Карта всех тем.
     */
    fun getThemes(): Map<String, TVFocusTheme> = themes

    /**
     * Устанавливает текущую тему.
     *
     * @param themeId Идентификатор темы для установки.
     */
    fun setCurrentTheme(themeId: String) {
        // Unknown ids are ignored, so currentTheme only ever holds a key that was present when it
        // was set.
        if (themeId in themes) {
            currentTheme = themeId
            AppLogger
        } else {
            AppLogger
        }
    }
}

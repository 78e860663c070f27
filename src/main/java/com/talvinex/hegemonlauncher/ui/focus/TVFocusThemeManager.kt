package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import p1.f_2
import u.A_2
import u.e_2
import z0.t_2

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
            zoomScale = 1.0f,
            elevation = f_2(2f),
            borderColor = Pal.focusColor,
            scaleAnimationSpec = e_2.t(200, 0, A_2.a, 2),
            elevationAnimationSpec = e_2.t(200, 0, A_2.a, 2)
        )
        AppLogger

        // 2. minimal - минималистичная (прозрачная рамка, без тени)
        themes["minimal"] = TVFocusTheme(
            zoomScale = 1.0f,
            borderWidth = SkinHolder.currentMetrics.borderWidth(),
            borderColor = Pal.focusColor.c(0.0f), // Полная прозрачность (границы не видны)
            elevation = f_2(0f),
            scaleAnimationSpec = e_2.t(150, 0, A_2.a, 2),
            elevationAnimationSpec = e_2.t(150, 0, A_2.a, 2)
        )

        // 3. animated - анимированная
        themes["animated"] = TVFocusTheme(
            zoomScale = 1.15f,
            elevation = f_2(2.5f),
            borderColor = Pal.focusColor,
            scaleAnimationSpec = e_2.r(0.5f, 200.0f, null, 4),
            elevationAnimationSpec = e_2.r(0.5f, 200.0f, null, 4)
        )

        // 4. glow - тема с мягким свечением
        themes["glow"] = TVFocusTheme(
            zoomScale = 1.08f,
            borderColor = t_2.j,
            elevation = f_2(0f),
            scaleAnimationSpec = e_2.t(250, 0, A_2.a, 2),
            elevationAnimationSpec = e_2.t(250, 0, A_2.a, 2),
            specialEffects = mapOf(
                "glowColor" to t_2(Pal.glowColor),
                "glowRadius" to f_2(12f),
                "glowIntensity" to 0.8f
            )
        )

        // 5. shine - тема с бликом (shine sweep)
        themes["shine"] = TVFocusTheme(
            zoomScale = 1.05f,
            elevation = f_2(1f),
            borderColor = Pal.secondaryColor.c(0.9f),
            scaleAnimationSpec = e_2.t(200, 0, A_2.a, 2),
            elevationAnimationSpec = e_2.t(200, 0, A_2.a, 2),
            specialEffects = mapOf(
                "shineColor" to t_2(Pal.secondaryColor.c(0.7f)),
                "shineAngle" to 45f,
                "shineDuration" to 1000
            )
        )

        // 6. contur - тема с пунктирным контуром
        themes["contur"] = TVFocusTheme(
            zoomScale = 1.02f,
            elevation = f_2(3f),
            borderColor = SkinHolder.currentPalette.borderColor(),
            scaleAnimationSpec = e_2.t(150, 0, A_2.a, 2),
            elevationAnimationSpec = e_2.t(150, 0, A_2.a, 2),
            specialEffects = mapOf(
                "borderStyle" to "dashed",
                "dashWidth" to f_2(5f),
                "dashGap" to f_2(3f)
            )
        )

        // 7. icon - тема с увеличением иконки
        themes["icon"] = TVFocusTheme(
            zoomScale = 1.15f,
            borderWidth = SkinHolder.currentMetrics.borderWidth(),
            elevation = f_2(1.5f),
            borderColor = Pal.secondaryColor.c(0.8f),
            iconGlowRadius = f_2(4f),
            iconGlowOffset = f_2(0f),
            iconGlowColor = t_2(Pal.secondaryColor.c(0.3f))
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

package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.SkinParams
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit
import com.talvinex.hegemonlauncher.ui.skin.schema.ListParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param

/**
 * 特效便捷层的 schema —— 用扁平 `fx.*` 参数卡表达 effects 列表里的发光/边框。
 *
 * 关键设计：
 *  - [FxParams.target] 选定编辑目标（focus / panel / item），其余参数读写的是
 *    该目标的镜像 Map；
 *  - 镜像 Map 与对应 effects 列表同步：编辑时把 Map 翻译成各类 effect
 *    （glowOuter / border / gradientBorder / snakeBorder）写回；
 *  - [FxParams.borderStyle] 决定输出哪一种边框 effect。
 */
object FxParams {
    /**
     * Every fx key starts with this prefix. isFxParam depends on it, and the facade's glow check
     * matches on "fx.glow.".
     */
    const val PREFIX = "fx."

    /**
     * All float cards share group "fx" and build labelKey from the raw id. For example,
     * "glow.intensity" gives "skin_param_fx_glow.intensity", keeping the dot, unlike the
     * hand-written colour keys.
     */
    private fun fp(id: String, default: Float, min: Float, max: Float, step: Float, unit: FloatUnit) =
        FloatParam(
            key = PREFIX + id, group = "fx",
            labelKey = "skin_param_fx_$id", min = min, max = max, step = step,
            default = default, unit = unit,
        )

    /** 目标：焦点盒 / 整个面板 / 单项。 */
    val target = EnumParam(
        key = PREFIX + "target", group = "fx", labelKey = "skin_param_fx_target",
        default = "focus", options = listOf("focus", "panel", "item"),
    )

    // —— 外发光（glowOuter）—— intensity=0 时视为「关」（不输出该 effect） ——
    /** α（外发光强度）：0=不发光；越大外圈越亮。 */
    val glowIntensity = fp("glow.intensity", default = 0f, min = 0f, max = 1f, step = 0.05f, unit = FloatUnit.ALPHA)
    /**
     * Alpha is not editable on this colour. The glow's transparency comes from intensity, which is
     * written as the effect's alpha.
     */
    val glowColor = ColorParam(
        key = PREFIX + "glow.color", group = "fx", labelKey = "skin_param_fx_glow_color",
        default = 0xFF4FC3F7L, allowAlpha = false,
    )
    /** 发光外扩半径（dp）。 */
    val glowRadius = fp("glow.radius", default = 12f, min = 2f, max = 24f, step = 1f, unit = FloatUnit.DP)
    /** 脉动强度（0 = 静止）。 */
    val glowPulse = fp("glow.pulse", default = 0f, min = 0f, max = 1f, step = 0.05f, unit = FloatUnit.NONE)
    /** 脉动周期（秒）。 */
    val glowPulsePeriod = fp("glow.pulsePeriod", default = 1.6f, min = 0.6f, max = 8f, step = 0.1f, unit = FloatUnit.SECONDS)

    // —— 边框（按 style 分发为唯一 effect 子类型） ——
    /** border.style 枚举：none（不输出）/ solid（静止 border）/ pulse（脉动边框）/ rotate（渐变环绕）/ snake（贪吃蛇）。 */
    val borderStyle = EnumParam(
        key = PREFIX + "border.style", group = "fx", labelKey = "skin_param_fx_border_style",
        default = "none", options = listOf("none", "solid", "pulse", "rotate", "snake"),
    )
    /** 边框主色（rotate 时为 colorA）。 */
    val borderColor = ColorParam(
        key = PREFIX + "border.color", group = "fx", labelKey = "skin_param_fx_border_color",
        default = 0xFFFFFFFFL, allowAlpha = false,
    )
    /** 渐变副色（仅 rotate 风格使用，即 colorB）。*/
    val borderColor2 = ColorParam(
        key = PREFIX + "border.color2", group = "fx", labelKey = "skin_param_fx_border_color2",
        default = 0xFFBA68C8L, allowAlpha = false,
    )
    /** 线宽（dp）。 */
    val borderWidth = fp("border.width", default = 2f, min = 0.5f, max = 8f, step = 0.5f, unit = FloatUnit.DP)
    /** 周期（秒；pulse / rotate / snake 用）。 */
    val borderPeriod = fp("border.period", default = 2.5f, min = 0.6f, max = 8f, step = 0.1f, unit = FloatUnit.SECONDS)
    /** 蛇身长度（仅 snake 用）。 */
    val borderLength = fp("border.length", default = 0.3f, min = 0.1f, max = 0.8f, step = 0.05f, unit = FloatUnit.NONE)
    /** 边框 pulse α 振幅（仅 pulse 用）。 */
    val borderPulse = fp("border.pulse", default = 0.6f, min = 0f, max = 1f, step = 0.05f, unit = FloatUnit.NONE)

    /** 所有便捷层参数。 */
    val all: List<Param<*>> = listOf(
        target,
        glowIntensity, glowColor, glowRadius, glowPulse, glowPulsePeriod,
        borderStyle, borderColor, borderColor2, borderWidth, borderPeriod, borderLength, borderPulse,
    )

    /** param 是否归属于本子模块。 */
    fun isFxParam(param: Param<*>): Boolean = param.key.startsWith(PREFIX)

    /** 根据 target 选出对应 effects 列表（focus / panel / item）。 */
    fun getListParam(target: String): ListParam =
        when (target) {
            "panel" -> SkinParams.panelEffects
            "item" -> SkinParams.itemEffects
            else -> SkinParams.focusEffects
        }
}

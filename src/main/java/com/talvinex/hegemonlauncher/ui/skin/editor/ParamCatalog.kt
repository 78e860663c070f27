/*
 * Maps parameter schema types to editor controls, ranks group keys for display, and lists preset
 * ARGB colours. toControl throws for any Param subtype it does not recognise. The ranking uses the
 * list index for known groups and fixed values for everything else.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ListParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.StringParam

/**
 * 皮肤编辑控件目录（纯逻辑）：
 *  - 把 [Param] 投影成对应的 [Control]；
 *  - 颜色通道：[ColorChannel]；
 *  - 属性组的显示优先级：[priorityOf]（meta→colors→…→glass，未知 key 兜底到中部）；
 *  - 调色板预设 [colorPresets]。
 */
object ParamCatalog {

    /** 把 [Param] 投影成对应 [Control]。 */
    fun toControl(param: Param<*>): Control = when (param) {
        is FloatParam -> Control.Slider(param.min, param.max, param.step, param.unit, false)
        is IntParam -> Control.Slider(param.min.toFloat(), param.max.toFloat(), param.step.toFloat(), FloatUnit.NONE, true)
        is BoolParam -> Control.Toggle
        is EnumParam -> Control.Choice(param.options)
        is ColorParam -> Control.Color(param.allowAlpha)
        is StringParam -> Control.Text(param.maxLength)
        is ListParam -> Control.Effects(param)
        else -> throw IllegalArgumentException("no control for ${param.key}")
    }

    /** HSL 颜色通道（含 alpha）。 */
    enum class ColorChannel { HUE, SATURATION, LIGHTNESS, ALPHA }

    /** 属性组显示优先级；未知组兜底：layout.* → 100，palette.* → 200，其余 → 50。 */
    private val PRIORITY = listOf(
        "meta", "colors", "surface", "palette", "shape",
        "border", "elevation", "focus", "effects", "panel", "item", "glass",
    )

    /**
     * Known groups rank 0 to 11 in list order, for example "focus" is 7. "layout.grid" ranks 100,
     * any other unlisted key ranks 50, and "palette.x" ranks 200.
     */
    fun priorityOf(entry: Map.Entry<String, *>): Int {
        val idx = PRIORITY.indexOf(entry.key)
        // The exact key "palette" is in the list and ranks 3, while keys under "palette." skip the
        // list and get 200.
        return if (idx >= 0) idx else if (entry.key.startsWith("layout.")) 100 else if (entry.key.startsWith("palette.")) 200 else 50
    }

    /** 常用调色板预设（ARGB Long）。 */
    val colorPresets: List<Long> = listOf(
        0xFF4FC3F7L, // 浅蓝
        0xFF2196F3L, // 蓝
        0xFF6C63FFL, // 蓝紫
        0xFFBA68C8L, // 紫
        0xFFFF6B6BL, // 珊瑚
        0xFFFFB74DL, // 橙
        0xFFFFD54FL, // 琥珀
        0xFF4CAF50L, // 绿
        0xFF00E5FFL, // 青
        0xFFFFFFFFL, // 白
        0xFF9E9E9EL, // 灰
        0xFF000000L, // 黑
    )
}

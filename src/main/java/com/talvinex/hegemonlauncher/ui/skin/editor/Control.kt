/*
 * Each control kind carries only the settings its widget needs: a slider's range, step, unit and
 * integer flag, a choice's options, a text field's length limit, or the list parameter behind the
 * effects editor.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit
import com.talvinex.hegemonlauncher.ui.skin.schema.ListParam

/**
 * Which editor control a parameter maps to.
 */
sealed class Control {
    data class Slider(val min: Float, val max: Float, val step: Float, val unit: FloatUnit, val isInt: Boolean) : Control()
    object Toggle : Control()
    data class Choice(val options: List<String>) : Control()
    data class Color(val allowAlpha: Boolean) : Control()
    data class Text(val maxLength: Int) : Control()
    data class Effects(val slot: ListParam) : Control()
}

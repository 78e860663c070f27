package com.talvinex.hegemonlauncher.iconstyle

/**
 * Describes a parameter's input kind: a list of options, a colour, or a numeric range with step
 * sizes.
 */
sealed class ParamKind {
    /** The list is kept by reference, not copied. */
    class Choice(val options: List<String>) : ParamKind()

    /** A shared singleton with no data. */
    data object Color : ParamKind()

    /** The argument order is min, max, step, bigStep, percent. */
    class Number(val min: Float, val max: Float, val step: Float, val bigStep: Float, val isPercent: Boolean) : ParamKind()
}

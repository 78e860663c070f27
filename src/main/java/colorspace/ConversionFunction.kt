package colorspace

import helpers.MathHelper

/**
 * Applies one of the owner's transfer functions, clamping to the owner's range:
 * mode 0 clamps the input, any other mode clamps the output.
 */
class ConversionFunction(val owner: RgbSpace, val mode: Int) : (Double) -> Double {
    override operator fun invoke(value: Double): Double {
        return when (mode) {
            0 -> {
                // The input is clamped before the transfer, so the input transfer only sees values
                // in minValue..maxValue.
                val s: Double = MathHelper.clamp(value, owner.minValue, owner.maxValue)
                owner.inputTransfer.apply(s)
            }
            else -> {
                val x: Double = owner.outputTransfer.apply(value)
                // Here the result is clamped instead, whatever the output transfer returns.
                MathHelper.clamp(x, owner.minValue, owner.maxValue)
            }
        }
    }
}

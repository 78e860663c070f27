/*
 * Extracts one 8-bit channel from a packed ARGB int: channel 1 gives red, 2 gives green, and any
 * other value gives blue.
 */
package com.talvinex.hegemonlauncher.iconstyle

class ChannelFunction(private val channel: Int) : Function1<Int, Int> {
    override fun invoke(argb: Int): Int = when (channel) {
        1 -> (argb ushr 16) and 0xFF
        2 -> (argb ushr 8) and 0xFF
        else -> argb and 0xFF
    }
}

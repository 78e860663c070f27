/*
 * Formats a level as "LEVEL=n", where n counts the rows whose level equals it.
 */
package com.talvinex.hegemonlauncher.iconstyle

class LevelCounter(private val rows: List<IconSourceProbe.Row>) : Function1<SourceLevel, String> {
    override fun invoke(level: SourceLevel): String =
        "$level=" + rows.count { it.level == level }
}

/*
 * Orders files by name, ignoring letter case.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import java.io.File
import java.util.Comparator

private class FileNameOrder : Comparator<File> {
    /**
     * Both arguments must be non-null, since !! throws on null.
     */
    override fun compare(a: File?, b: File?): Int =
        compareValues(a!!.name.lowercase(), b!!.name.lowercase())
}

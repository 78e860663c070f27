/*
 * Orders apps by name without regard to case, lowercasing both names with the root locale so the
 * order does not change with the device language.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.AppInfo
import java.util.Locale

class AppNameComparator : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo): Int {
        val aName = a.name.lowercase(Locale.ROOT)
        val bName = b.name.lowercase(Locale.ROOT)
        return compareValues(aName, bName)
    }
}

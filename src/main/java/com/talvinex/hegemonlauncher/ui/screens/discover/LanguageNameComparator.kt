package com.talvinex.hegemonlauncher.ui.screens.discover

// Orders (code, name) pairs by their display name.
class LanguageNameComparator<T> : java.util.Comparator<T> {
    /**
     * Unchecked casts, so a non-Pair T throws ClassCastException. Plain String order puts "Zulu"
     * before "afrikaans".
     */
    override fun compare(a: T, b: T): Int = compareValues((a as Pair<String, String>).second, (b as Pair<String, String>).second)
}

/*
 * Wrapped around SmbProviderDirectoriesFirst in SmbProvider.list, it lists folders first and
 * compares names after lowercasing in Locale.ROOT, so the order does not change with the device
 * language.
 */
package com.talvinex.hegemonlauncher.fileshare.smb

import com.talvinex.hegemonlauncher.fileshare.ShareEntry

import java.util.Comparator
import java.util.Locale

/** Folosește previous; dacă acesta dă 0, compară numele ignorând majusculele. */
class SmbProviderNameTieBreak(private val previous: Comparator<ShareEntry>) : Comparator<ShareEntry> {
    override fun compare(a: ShareEntry, b: ShareEntry): Int {
        val base = previous.compare(a, b)
        return if (base != 0) base else compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
    }
}

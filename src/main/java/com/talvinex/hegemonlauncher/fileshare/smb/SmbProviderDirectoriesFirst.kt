/*
 * Puts directories before files by comparing isDir in reverse; same-kind entries compare equal.
 */
package com.talvinex.hegemonlauncher.fileshare.smb

import com.talvinex.hegemonlauncher.fileshare.ShareEntry

import java.util.Comparator

class SmbProviderDirectoriesFirst : Comparator<ShareEntry> {
    override fun compare(a: ShareEntry, b: ShareEntry): Int = compareValues(b.isDir, a.isDir)
}

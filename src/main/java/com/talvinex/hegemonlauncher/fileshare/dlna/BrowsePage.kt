/*
 * Holds one browse result page with its returned and total match counts.
 */
package com.talvinex.hegemonlauncher.fileshare.dlna

data class BrowsePage(val entries: List<DidlEntry>, val numberReturned: Int, val totalMatches: Int)

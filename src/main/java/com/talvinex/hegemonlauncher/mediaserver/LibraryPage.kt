package com.talvinex.hegemonlauncher.mediaserver

/**
 * One fetched page of a server-native browse list plus the number of items
 * fetched for it ([fetched]) and the server's [total].
 */
data class LibraryPage(val items: List<RecentItem>, val fetched: Int, val total: Int)

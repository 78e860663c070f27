package com.talvinex.hegemonlauncher.mediaserver

/**
 * One library genre: the id the browse call filters by and the human name the
 * Genre filter row shows.
 */
data class LibraryGenre(val id: String, val name: String)

package com.talvinex.hegemonlauncher.fileshare.scan

/** TMDB and IMDb ids read from a `.nfo` file. */
data class NfoIds(val tmdb: Int?, val imdb: String?)

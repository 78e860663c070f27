package com.talvinex.hegemonlauncher.ui.navigation

/** Route constant for the movie player screen. */
const val MOVIE_PLAYER_ROUTE = "movie_player"

package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.model.Movie

/**
 * One title of a server library as the library grid shows and opens it: the card built by
 * `CitadelData.pageStream` (TMDB data where the item has a TMDB id, the server's own art and title
 * otherwise), so a grid click hands the same [Movie] to the detail screen as a row click.
 */
typealias RemoteMovie = Movie

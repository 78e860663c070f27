package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.getNowPlayingMovies2(): Any {
        // Reads the "now_playing" list from the cache only, with no service request here.
        return cacheManager.getMovieListFromSlm("now_playing")
    }

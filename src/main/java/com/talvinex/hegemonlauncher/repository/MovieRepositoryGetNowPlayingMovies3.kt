package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.getNowPlayingMovies3(limit: Int): Any {
        // Fetches from the lists service, passing limit straight through.
        return movieService.listsService.getNowPlayingMovies(limit)
    }

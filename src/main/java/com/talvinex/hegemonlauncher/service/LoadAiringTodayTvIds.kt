package com.talvinex.hegemonlauncher.service

internal suspend fun MovieService.loadAiringTodayTvIds(limit: Int): List<String> = try {
    val ids = tvShowListsService.getContentIds("tv/airing_today", limit)
    // Prefixes each id with "tv_" and caps at 1000, even above limit.
    ids.map { "tv_$it" }.take(1000)
} catch (e: Exception) {
    e.message
    emptyList()
}

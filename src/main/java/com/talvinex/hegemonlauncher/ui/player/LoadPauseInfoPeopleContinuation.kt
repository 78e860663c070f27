/*
 * Fetches cast and crew for a movie or TV id through the person service, then merges them into one
 * display list. The two requests fail independently, so one failure still leaves the other list.
 * Cast come first in billing order, followed by crew collapsed to one row per person and ranked by
 * department.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.service.movieservice.CastResponse
import com.talvinex.hegemonlauncher.service.movieservice.CrewResponse
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "PlayerPauseInfo"

/**
 * Loads cast and crew, groups crew entries by person, drops crew already listed as cast,
 * and returns the display list.
 */
suspend fun loadPauseInfoPeople(
    context: Context,
    movieId: String,
    isMovie: Boolean
): List<PauseInfoPerson> {
    var cast = emptyList<CastResponse>()
    var crew = emptyList<CrewResponse>()
    // Stripping the prefix makes "tv_1399" and "1399" query with the same id; a blank remainder
    // returns before any service is created.
    val tmdbTvStyleId = movieId.removePrefix("tv_")
    if (tmdbTvStyleId.isBlank()) return emptyList()
    val personService = MovieService(context).personService

    try {
        cast = if (isMovie) {
            personService.getMovieFullCast(tmdbTvStyleId)
        } else {
            personService.getTvFullCast(tmdbTvStyleId)
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to load cast: ${e.message}")
    }

    try {
        crew = if (isMovie) {
            personService.getMovieCrew(tmdbTvStyleId)
        } else {
            personService.getTvCrew(tmdbTvStyleId)
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to load crew: ${e.message}")
    }

    // Sorting by order gives billing order; sortedBy is stable, so equal orders keep the service's
    // order.
    val sortedCast = cast.sortedBy { it.order }
    val peopleList = mutableListOf<PauseInfoPerson>()

    for (c in sortedCast) {
        peopleList.add(PauseInfoPerson(c.id, c.name, c.character.orEmpty(), MovieService.resolveImageUrl(c.profilePath, "w185"), true))
    }

    val existingIds = peopleList.map { it.id }.toSet()
    val crewByPersonId = LinkedHashMap<Int, MutableList<CrewResponse>>()
    // LinkedHashMap groups every entry for a person under their id in first-seen order; the sort
    // below overrides that order except when department rank and name tie.
    for (c in crew) crewByPersonId.getOrPut(c.id) { mutableListOf() }.add(c)

    val crewList = crewByPersonId.entries.map { (_, entries) ->
        val first = entries.first()
        val allJobs = entries.mapNotNull { it.job }.filter { it.isNotBlank() }.distinct()
        // A person ranks by the best department among their entries, and unlisted or null
        // departments rank after every listed one. For example, entries in Writing (index 1) and
        // an unlisted department (11) give rank 1.
        val sortIdx = entries.minOf {
            getCrewDepartmentOrder().indexOf(it.department.orEmpty()).takeIf { i -> i >= 0 } ?: getCrewDepartmentOrder().size
        }
        // Crew already shown as cast are dropped, and the rest are sorted by department rank, then
        // by name.
        sortIdx to PauseInfoPerson(first.id, first.name, allJobs.joinToString(", "), MovieService.resolveImageUrl(first.profilePath, "w185"), false)
    }
        .filter { it.second.id !in existingIds }
        .sortedWith(compareBy({ it.first }, { it.second.name }))
        .map { it.second }

    AppLogger.d(TAG, "Loaded ${peopleList.size} cast and ${crewList.size} crew")
    // Cast rows always precede crew rows in the result.
    return peopleList + crewList
}

/*
 * Fetches the profile for the stored personId and turns any exception from the service into a null
 * result, so the exception never reaches the caller.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Obtiene el perfil de una persona desde la API.
 */
class PersonDetailsLoader(
    private val personId: Int,
    private val repository: MovieRepository
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        try {
            AppLogger.e("MovieRepo", "PersonDetails: llamando API para personId=$personId")
            repository.movieService.personService.getPersonDetails(personId)
        } catch (e: Exception) {
            AppLogger.e("MovieRepo", "PersonDetails: excepción en API: ${e.message}")
            // The cause of the failure is kept only in the log message.
            null
        }
}

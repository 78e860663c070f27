/*
 * Passes the person ID straight to the person service and returns its result.
 */
package com.talvinex.hegemonlauncher.repository

suspend fun MovieRepository.getPersonImages(personId: Int) =
    movieService.personService.getPersonImages(personId)

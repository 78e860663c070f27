/*
 * Pairs a genre's numeric id with its name as a value type.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class GenreResponse(val id: Int, val name: String)

/*
 * Pairs a score with its vote count; both default to null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklDiscoverRatingValue(
    val rating: Double? = null,
    val votes: Int? = null
)

/*
 * Immutable record of one credited performer; order, gender and popularity default to zero.
 */
package com.talvinex.hegemonlauncher.model

data class CastMember(
    val id: Int,
    val name: String,
    val character: String,
    val profilePath: String?,
    val order: Int = 0,
    val gender: Int = 0,
    val popularity: Double = 0.0
)

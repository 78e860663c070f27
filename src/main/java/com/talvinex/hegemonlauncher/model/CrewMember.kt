/*
 * Immutable crew credit; unlike in CastMember, gender has no default.
 */
package com.talvinex.hegemonlauncher.model

data class CrewMember(
    val id: Int,
    val name: String,
    val job: String,
    val department: String,
    val profilePath: String?,
    val gender: Int
)

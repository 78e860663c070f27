/*
 * Holds a person's id, name, role, optional profile path and cast flag.
 */
package com.talvinex.hegemonlauncher.ui.player

data class PauseInfoPerson(
    val id: Int,
    val name: String,
    val role: String,
    val profilePath: String?,
    val isCast: Boolean
)

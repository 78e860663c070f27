/*
 * Holds a genre's id and name; both have defaults, so either may be omitted.
 */
package com.talvinex.hegemonlauncher.service

data class Genre(
    val id: String = "",
    val name: String = ""
)

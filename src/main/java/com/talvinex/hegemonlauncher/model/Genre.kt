/*
 * Pairs a numeric genre id with its display name.
 */
package com.talvinex.hegemonlauncher.model

data class Genre(val id: Int, val name: String)

/*
 * Holds one award entry's name, year, category and nomination flag, all mutable.
 */
package com.talvinex.hegemonlauncher.model

data class Award(
    var name: String,
    var year: Int,
    var isNomination: Boolean,
    var category: String,

)

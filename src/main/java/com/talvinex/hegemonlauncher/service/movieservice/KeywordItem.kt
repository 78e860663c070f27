/*
 * Pairs a keyword's numeric id with its name as a value type.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class KeywordItem(val id: Int, val name: String)

/*
 * Bundles logo, backdrop and poster URLs, each defaulting to empty.
 */
package com.talvinex.hegemonlauncher.util

data class ImageResult(val logoUrl: String = "", val backdropUrl: String = "", val posterUrl: String = "")

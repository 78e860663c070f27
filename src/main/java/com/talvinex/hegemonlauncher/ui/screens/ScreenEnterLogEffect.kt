/*
 * Logs that the movie detail screen was entered.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.util.AppLogger

fun logScreenEntered() {
    AppLogger.d("MovieDetailScreen", "ENTERED movie detail screen")
}

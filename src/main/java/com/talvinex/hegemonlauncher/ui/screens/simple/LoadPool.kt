/*
 * Reads the current candidate list straight from the wallpaper source's pool.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

internal suspend fun loadPool(source: WallpaperSource): List<Candidate> = source.pool()

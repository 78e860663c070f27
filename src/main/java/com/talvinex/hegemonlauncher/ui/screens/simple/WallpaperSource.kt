package com.talvinex.hegemonlauncher.ui.screens.simple

/**
 * A wallpaper source of the launcher wallpaper loop: [pool] lists the cached candidates, [sync]
 * fills the source once. Kotlin form of WallpaperSource.java, whose `Function1` fields are these
 * suspend functions.
 */
internal class WallpaperSource(val pool: suspend () -> List<Candidate>, val sync: suspend () -> Unit)

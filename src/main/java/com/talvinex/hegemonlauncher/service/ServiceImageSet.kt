/*
 * Image strings for light theme, dark theme and white variants, each empty by default.
 */
package com.talvinex.hegemonlauncher.service

data class ServiceImageSet(
    private val lightThemeImage: String = "",
    private val darkThemeImage: String = "",
    private val whiteImage: String = "",
)

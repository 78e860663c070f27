package com.talvinex.hegemonlauncher.ui.screens.settings

import java.io.File

/** A theme count and an optional preview image. */
internal data class ThemeSummary(val count: Int, val previewFile: File?)

package com.talvinex.hegemonlauncher.ui.player

/** A run of characters from [start] to [end] carrying a single subtitle style. */
private data class StyleRun(val start: Int, val end: Int, val state: SubtitleStyleState)

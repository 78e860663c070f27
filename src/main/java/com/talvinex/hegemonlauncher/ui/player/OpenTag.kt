package com.talvinex.hegemonlauncher.ui.player

/**
 * One open tag with its resolved [delta] on the style record.
 */
private data class OpenTag(val name: String, val delta: StyleDelta)

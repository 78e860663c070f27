/*
 * Pairs a piece of text with its start and end timestamps in milliseconds.
 */
package com.talvinex.hegemonlauncher.ui.player

data class SubCue(val startMs: Long, val endMs: Long, val text: String)

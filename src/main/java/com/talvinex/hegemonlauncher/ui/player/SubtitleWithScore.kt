/*
 * Pairs a subtitle with an integer score in an immutable value-equality holder.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.data.addon.Subtitle

data class SubtitleWithScore(val subtitle: Subtitle, val score: Int)

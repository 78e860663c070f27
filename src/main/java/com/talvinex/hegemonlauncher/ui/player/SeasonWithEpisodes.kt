/*
 * Groups one season number with the list of its episodes.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.model.Episode

data class SeasonWithEpisodes(val seasonNumber: Int, val episodes: List<Episode>)

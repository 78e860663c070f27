package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Episode

/** Episode list - item key from index and episode */
internal fun EpisodeItemKeyFunction(key: (Int, Episode) -> Any, items: List<Episode>): (Int) -> Any = { index -> key(index, items[index]) }

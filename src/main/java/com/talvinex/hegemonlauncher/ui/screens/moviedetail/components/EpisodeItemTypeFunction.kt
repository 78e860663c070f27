package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Episode

/** Episode list - items have no content type */
internal fun EpisodeItemTypeFunction(items: List<Episode>): (Int) -> Any? = { index ->
    items[index]
    null
}

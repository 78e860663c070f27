package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Season

/** Season list - items have no content type */
internal fun SeasonItemTypeFunction(items: List<Season>): (Int) -> Any? = { index ->
    items[index]
    null
}

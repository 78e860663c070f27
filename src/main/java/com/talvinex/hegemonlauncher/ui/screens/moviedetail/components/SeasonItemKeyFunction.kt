package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Season

/** Season list - item key from index and season */
internal fun SeasonItemKeyFunction(key: (Int, Season) -> Any, items: List<Season>): (Int) -> Any = { index -> key(index, items[index]) }

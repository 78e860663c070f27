package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.cache.ListActionFunction
import com.talvinex.hegemonlauncher.model.Movie

// Block run on the receiver with the final spotlight list.
internal fun finalListFlow(finalList: List<Movie>): suspend g_2.() -> Unit = {
    c(ListActionFunction(finalList, 6))
}

package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

// Block run on the receiver while spotlight movies are loading.
internal fun spotlightActionFlow(): suspend g_2.() -> Unit = {
    c(LambdaDispatcher(7))
}

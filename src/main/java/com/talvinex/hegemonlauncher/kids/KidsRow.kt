package com.talvinex.hegemonlauncher.kids

/** Un rând Kids curatoriat: etichetă + filmele pe care le conține. */
data class KidsRow(
    val id: String,
    val title: String,
    val items: List<String>
)

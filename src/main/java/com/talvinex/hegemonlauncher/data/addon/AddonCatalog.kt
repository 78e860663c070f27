package com.talvinex.hegemonlauncher.data.addon

import Q7.b_2

/**
 * One entry of a manifest's catalogs list.
 */
data class AddonCatalog(
    @b_2("id") val id: String,
    @b_2("type") val type: String,
    @b_2("name") val name: String
)

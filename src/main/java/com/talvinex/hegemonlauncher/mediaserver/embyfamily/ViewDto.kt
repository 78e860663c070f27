/*
 * Holds one view's id, name and collection type, each possibly null.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class ViewDto(
    val Id: String? = null,
    val Name: String? = null,
    val CollectionType: String? = null,
)

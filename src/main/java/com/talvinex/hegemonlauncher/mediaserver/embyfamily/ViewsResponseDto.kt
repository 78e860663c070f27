/*
 * Wraps a nullable ViewDto list, so a missing list is null, not empty.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class ViewsResponseDto(
    val Items: List<ViewDto>? = null,
)

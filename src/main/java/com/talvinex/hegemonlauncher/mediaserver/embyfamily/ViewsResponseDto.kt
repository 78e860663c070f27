package com.talvinex.hegemonlauncher.mediaserver.embyfamily

/**
 * Items may be null as well as empty; callers must handle both.
 */
internal data class ViewsResponseDto(
    val Items: List<ViewDto>? = null,
)

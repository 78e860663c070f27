package com.talvinex.hegemonlauncher.mediaserver.embyfamily

/**
 * One page of items; Items may be null and TotalRecordCount absent.
 */
data class ItemsResponseDto(
    val Items: List<BaseItemDto>? = null,
    val TotalRecordCount: Int? = null,
)

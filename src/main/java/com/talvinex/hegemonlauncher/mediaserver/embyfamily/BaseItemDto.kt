/*
 * Describes one media item with every field optional and defaulting to null; two helpers look up
 * image tags and provider ids by key.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class BaseItemDto(
    val Id: String? = null,
    val Name: String? = null,
    val Type: String? = null,
    val IndexNumber: Int? = null,
    val ParentIndexNumber: Int? = null,
    val ProviderIds: Map<String, String?>? = null,
    val MediaSources: List<MediaSourceDto>? = null,
    val ImageTags: Map<String, String?>? = null,
    val BackdropImageTags: List<String>? = null,
    val SeriesId: String? = null,
    val SeriesName: String? = null,
    val RunTimeTicks: Long? = null,
    val UserData: UserDataDto? = null,
    val Width: Int? = null,
    val ChildCount: Int? = null,
    val ProductionYear: Int? = null,
    val DateCreated: String? = null,
    val CommunityRating: Double? = null,
) {
    /**
     * The key match ignores case and takes the first hit in map order, so "primary" finds a
     * "Primary" tag; a blank tag comes back as null.
     */
    fun getImageTag(name: String): String? {
        return ImageTags?.entries?.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.ifBlank { null }
    }

    /**
     * Works the same way as getImageTag, but for provider ids.
     */
    fun getProviderId(name: String): String? {
        return ProviderIds?.entries?.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.ifBlank { null }
    }
}

/*
 * Wraps a TraktList with its like and comment counts; only list must be given when built in
 * Kotlin.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TraktListWrapper(
    @SerializedName("like_count")
    var likeCount: Int? = null,
    @SerializedName("comment_count")
    var commentCount: Int? = null,
    @SerializedName("list")
    var list: TraktList
)

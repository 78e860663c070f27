/*
 * Describes one list as JSON: its required ids, its settings for privacy, numbering, comments and
 * sorting, its counts and timestamps, and its owning user.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Only ids lacks a default, so Kotlin code can build a list from ids alone; createdAt and
 * updatedAt stay raw strings, with no date parsing here.
 */
data class TraktList(
    @SerializedName("ids")
    var ids: TraktIds,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("privacy")
    var privacy: String? = null,
    @SerializedName("display_numbers")
    var displayNumbers: Boolean? = null,
    @SerializedName("allow_comments")
    var allowComments: Boolean? = null,
    @SerializedName("sort_by")
    var sortBy: String? = null,
    @SerializedName("sort_how")
    var sortHow: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("item_count")
    var itemCount: Int? = null,
    @SerializedName("comment_count")
    var commentCount: Int? = null,
    @SerializedName("likes")
    var likes: Int? = null,
    @SerializedName("user")
    var user: TraktUser? = null
)

package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Only ids is required; all other fields default to null, so a list can be built from ids alone.
 * Dates stay unparsed strings, and a null count differs from zero.
 */
data class TraktList(
    @Q7.b_2("ids")
    var ids: TraktIds,
    @Q7.b_2("name")
    var name: String? = null,
    @Q7.b_2("description")
    var description: String? = null,
    @Q7.b_2("privacy")
    var privacy: String? = null,
    @Q7.b_2("display_numbers")
    var displayNumbers: Boolean? = null,
    @Q7.b_2("allow_comments")
    var allowComments: Boolean? = null,
    @Q7.b_2("sort_by")
    var sortBy: String? = null,
    @Q7.b_2("sort_how")
    var sortHow: String? = null,
    @Q7.b_2("created_at")
    var createdAt: String? = null,
    @Q7.b_2("updated_at")
    var updatedAt: String? = null,
    @Q7.b_2("item_count")
    var itemCount: Int? = null,
    @Q7.b_2("comment_count")
    var commentCount: Int? = null,
    @Q7.b_2("likes")
    var likes: Int? = null,
    @Q7.b_2("user")
    var user: TraktUser? = null
)

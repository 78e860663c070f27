package com.talvinex.hegemonlauncher.service.traktservice

/**
 * list has no default and must always be given; both counts may be null.
 */
data class TraktListWrapper(
    @Q7.b_2("like_count")
    var likeCount: Int? = null,
    @Q7.b_2("comment_count")
    var commentCount: Int? = null,
    @Q7.b_2("list")
    var list: TraktList
)

/*
 * Holds one stored item id with its row key, position and creation time.
 */
package com.talvinex.hegemonlauncher.slm

data class SlmIdEntry(
    var uid: Long,
    var rowKey: String,
    var position: Int,
    var itemId: String,
    var createdAt: Long
)

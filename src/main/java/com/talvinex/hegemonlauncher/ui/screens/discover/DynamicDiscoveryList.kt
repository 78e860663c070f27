/*
 * Names a saved criteria set under an id, timestamped in epoch milliseconds when built.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.gson.Gson

/**
 * 动态发现列表
 */
data class DynamicDiscoveryList(
    val id: String,
    val name: String,
    val criteria: DiscoveryCriteria,
    val createdAt: Long = System.currentTimeMillis()
) {
    companion object {
        // 从 JSON 字符串解析
        fun fromJson(jsonString: String): DynamicDiscoveryList {
            // Gson bypasses the Kotlin constructor, so fields absent from the JSON do not get
            // their defaults.
            return Gson().fromJson(jsonString, DynamicDiscoveryList::class.java)
        }
    }
}

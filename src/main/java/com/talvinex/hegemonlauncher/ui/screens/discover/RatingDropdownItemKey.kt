package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * 评分下拉菜单项的键生成器
 */
internal fun itemKey(index: Int, rating: String) = "${rating}_$index"

package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * 评分下拉菜单项的类型提供器
 */
internal fun itemType(index: Int): Nothing? = null

/*
 * Serves two roles chosen by mode: mode 0 maps an Int index to the package name of that app, and
 * any other mode ignores p1 and wraps items in a TabFocusDisposable.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.AppInfo

internal class AppsKeyOrDisposeLambda(
    private val items: List<*>,
    // 0 → grid item key, otherwise DisposableEffect body
    private val mode: Int
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (mode) {
            // p1 must be an Int within the bounds of items, or the cast or the index lookup
            // throws.
            0 -> (items[p1 as Int] as AppInfo).packageName
            else -> @Suppress("UNCHECKED_CAST") TabFocusDisposable(items as List<androidx.compose.ui.focus.FocusRequester>)
        }
    }
}

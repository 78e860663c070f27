/*
 * Resolve outcome: a focus id, a blocked move, or legacy fallback.
 */
package com.talvinex.hegemonlauncher.ui.navtree

sealed class NavResult {
    data class Target(val focusId: String) : NavResult()
    object Blocked : NavResult()
    object Legacy : NavResult()
}

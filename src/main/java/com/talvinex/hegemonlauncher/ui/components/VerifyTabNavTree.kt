/*
 * After a 1.5 second wait, asks the navigation manager to check its nav tree against the tab bar's
 * scope, and logs any report.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.navtree.TabBarNavTree
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/* ── Nav-tree verification ───────────────────────────────────────────────── */
private const val TAG = "TabNavTree"


private suspend fun verifyTabNavTree() {
    delay(1500); val navMgr = TVFocusManager.getInstance().navigationManager
    // A null report means there is nothing to log, so the function returns quietly.
    val report = navMgr.verifyNavTree(TabBarNavTree.getScope() as (String) -> Boolean) ?: return
    AppLogger.d(TAG, report.toString())
}

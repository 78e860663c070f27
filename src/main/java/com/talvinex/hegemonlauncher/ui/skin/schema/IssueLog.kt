/*
 * Collects issues up to cap entries and sets truncated when more arrive.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class IssueLog(private val cap: Int = 100) {
    val list = ArrayList<Issue>()
    var invalidCount = 0
        private set
    var truncated = false
        private set

    fun addIssue(path: String, kind: IssueKind, message: String) {
        // INVALID issues are counted even past the cap, so the count covers every one.
        if (kind == IssueKind.INVALID) invalidCount++
        if (list.size >= cap) {
            truncated = true
            return
        }
        list.add(Issue(path.ifEmpty { "<root>" }, kind, message))
    }
}

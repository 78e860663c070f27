/*
 * Implements a predicate that is true when a string is absent from the TaskFilter's keys. Both
 * kind branches run the same test, and keys() is read again on every call.
 */
package app.ui.functions

import app.tasks.TaskFilter

class KeyNotContainedPredicate : (String) -> Boolean {
    constructor(keySource: TaskFilter, kind: Int) {
        this.kind = kind
        this.keySource = keySource
    }
    val kind: Int
    val keySource: TaskFilter
    override fun invoke(p1: String): Boolean = when (kind) {
        0 -> run {
            val id = p1
            !(keySource.keys()).contains(id)
        }
        else -> run {
            val id = p1
            !(keySource.keys()).contains(id)
        }
    }
}

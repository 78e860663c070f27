/*
 * Boolean parameter that keeps a real Boolean, returns the default on null, and logs INVALID for
 * any other type.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class BoolParam(
    key: String, group: String, labelKey: String,
    default: Boolean,
) : Param<Boolean>(key, group, labelKey, default) {
    override fun toStorage(value: Boolean): Any? = value

    override fun validate(value: Any?, path: String, log: IssueLog): Boolean = when (value) {
        // A missing value is not an issue.
        null -> default
        is Boolean -> value
        else -> {
            log.addIssue(path, IssueKind.INVALID, "se aștepta true/false")
            default
        }
    }
}

/*
 * String parameter limited to a non-empty list of distinct options that includes the default;
 * validate accepts only an exact, case-sensitive match and otherwise logs INVALID and returns the
 * default.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class EnumParam(
    key: String, group: String, labelKey: String,
    default: String,
    val options: List<String>,
) : Param<String>(key, group, labelKey, default) {
    init {
        require(options.isNotEmpty()) { "$key: fără opțiuni" }
        require(options.toSet().size == options.size) { "$key: opțiuni duplicate" }
        require(default in options) { "$key: implicita '$default' nu e printre opțiuni" }
    }

    override fun toStorage(value: String): Any? = value

    override fun validate(value: Any?, path: String, log: IssueLog): String = when {
        // Null means absent and yields the default without an issue.
        value == null -> default
        value is String && value in options -> value
        else -> {
            log.addIssue(path, IssueKind.INVALID, "valoare nepermisă, opțiuni: ${options.joinToString()}")
            default
        }
    }
}

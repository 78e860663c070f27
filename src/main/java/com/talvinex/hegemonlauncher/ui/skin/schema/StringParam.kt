/*
 * Validates a text value, limited to 64 characters, for the key "name". Missing, non-text, or
 * blank-after-cleaning input falls back to the default. Only truncation (CLAMPED) and a non-text
 * value (INVALID) are logged.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class StringParam(
    label: String,
    default: String,
) : Param<String>("name", "meta", label, default) {

    val maxLength: Int = 64

    /**
     * The default must itself fit maxLength, since it is returned without further checks.
     */
    init { require(default.length <= maxLength) { "name: implicita depășește maxLength" } }

    override fun validate(raw: Any?, path: String, log: IssueLog): String = when (raw) {
        null -> default
        is String -> {
            // îndepărtează caracterele de control (NUL etc.), păstrează textul de afișat
            val cleaned = raw.filterNot { Character.isISOControl(it) }.trim()
            // Blank input silently falls back to the default, with no issue logged.
            if (cleaned.isEmpty()) default
            else if (cleaned.length > maxLength) {
                log.addIssue(path, IssueKind.CLAMPED, "text trunchiat la $maxLength caractere")
                // Trimming after take can shorten the result further, when character 64 is a
                // space.
                cleaned.take(maxLength).trim()
            } else cleaned
        }
        else -> { log.addIssue(path, IssueKind.INVALID, "se aștepta text"); default }
    }

    override fun toStorage(value: String): Any = value
}

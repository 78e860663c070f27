/*
 * Color parameter stored as an ARGB Long and written back as an eight-digit uppercase hex string;
 * validate parses "#RRGGBB" or "#AARRGGBB" and logs INVALID, returning the default, for anything
 * else.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class ColorParam @JvmOverloads constructor(
    key: String, group: String, labelKey: String,
    default: Long,
    val allowAlpha: Boolean = true,
) : Param<Long>(key, group, labelKey, default) {
    init {
        // The default must fit in 32 unsigned bits, since it is one ARGB word.
        require(default in 0..0xFFFFFFFFL) { "$key: culoare implicită în afara 0..0xFFFFFFFF" }
    }

    override fun toStorage(value: Long): Any? = "#%08X".format((value as Number).toLong())

    override fun validate(value: Any?, path: String, log: IssueLog): Long {
        if (value == null) return default
        val parsed = (value as? String)?.takeIf { it.startsWith("#") }?.substring(1)
            ?.takeIf { (it.length == 6 || it.length == 8) && it.all { ch -> ch in '0'..'9' || ch in 'a'..'f' || ch in 'A'..'F' } }
            // six-digit colors are treated as fully opaque
            ?.let { hex -> hex.toLong(16).let { if (hex.length == 6) it or 0xFF000000L else it } }
            ?.let { if (allowAlpha || it and 0xFF000000L == 0xFF000000L) it else it or 0xFF000000L }
        if (parsed == null) {
            log.addIssue(path, IssueKind.INVALID, "culoare invalidă, se aștepta #RRGGBB sau #AARRGGBB")
            return default
        }
        return parsed
    }
}

package com.talvinex.hegemonlauncher.mediaserver.common

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * ISO-8601 date parser.
 *
 * Reads the first 19 chars (`yyyy-MM-ddTHH:mm:ss`) and parses as UTC.
 * Thread-safe via ThreadLocal. Returns 0 on null/short/unparseable input.
 */
internal object IsoDate {
    private val format = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
            isLenient = false
        }
    }

    fun parseIsoDate(s: String?): Long {
        if (s == null || s.length < 19) return 0L
        return runCatching { format.get()!!.parse(s.substring(0, 19))?.time ?: 0L }.getOrDefault(0L)
    }
}

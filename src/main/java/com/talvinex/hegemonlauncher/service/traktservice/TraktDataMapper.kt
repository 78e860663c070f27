package com.talvinex.hegemonlauncher.service.traktservice

import java.time.Instant
import java.time.OffsetDateTime

/**
 * Conversions of Trakt API values.
 */
object TraktDataMapper {
    /**
     * Trakt timestamps are ISO-8601 ("2024-05-01T20:15:00.000Z"); the result is epoch millis, or
     * the current time when the text cannot be parsed.
     */
    fun parseTraktDate(date: String): Long = try {
        Instant.parse(date).toEpochMilli()
    } catch (e: Exception) {
        try {
            OffsetDateTime.parse(date).toInstant().toEpochMilli()
        } catch (e2: Exception) {
            System.currentTimeMillis()
        }
    }
}

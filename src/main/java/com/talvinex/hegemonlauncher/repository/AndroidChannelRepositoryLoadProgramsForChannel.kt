/*
 * Reads the preview programs published for one TV channel from the Android TV provider and turns
 * each row into a ProgramInfo. For every cursor row it logs a dump of all columns before pulling
 * out the fields it keeps. Columns are looked up by name, so a provider that lacks one still
 * yields a program with defaults. Any failure gives an empty list, so callers never see an
 * exception from this query.
 */
package com.talvinex.hegemonlauncher.repository

import android.media.tv.TvContract
import android.database.Cursor
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository.ProgramInfo

internal suspend fun AndroidChannelRepository.loadProgramsForChannel(channelId: Long): List<ProgramInfo> {
        try {
            val uri = TvContract.buildPreviewProgramsUriForChannel(channelId)
            // A null cursor from the resolver means no data, and it is returned as an empty list
            // rather than treated as an error.
            val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return emptyList()

            // use closes the cursor on every path, including when an exception escapes the loop
            // into the outer catch.
            return cursor.use {
                val programs = mutableListOf<ProgramInfo>()

                logger.error { "useful col names of programs: ${it.columnNames.joinToString(", ")}" }
                while (it.moveToNext()) {
                    val rawData = buildString {
                        append("?? RAW CURSOR DATA for program:\n")
                        for (name in it.columnNames) {
                            val idx = it.getColumnIndex(name)
                            if (idx >= 0) {
                                // Each column is read according to its reported type inside its
                                // own try. An unreadable column shows as "ERROR: …" in the dump
                                // and does not abort the row.
                                val value = try {
                                    val type = it.getType(idx)
                                    when (type) {
                                        Cursor.FIELD_TYPE_INTEGER -> it.getLong(idx).toString()
                                        Cursor.FIELD_TYPE_FLOAT -> it.getDouble(idx).toString()
                                        Cursor.FIELD_TYPE_STRING -> it.getString(idx) ?: "NULL"
                                        Cursor.FIELD_TYPE_BLOB -> "<BLOB>"
                                        Cursor.FIELD_TYPE_NULL -> "NULL"
                                        else -> "UNKNOWN"
                                    }
                                } catch (e: Exception) {
                                    "ERROR: ${e.message}"
                                }
                                append("   $name = $value\n")
                            }
                        }
                    }
                    logger.error { rawData }


                    // getColumnIndex returns -1 for an absent column, and each read below is
                    // guarded against that.
                    val idCol = it.getColumnIndex("_id")
                    val titleCol = it.getColumnIndex("title")
                    val posterCol = it.getColumnIndex("poster_art_uri")
                    val intentCol = it.getColumnIndex("intent_uri")

                    val lastPositionCol = it.getColumnIndex("last_playback_position_millis")
                    val durationCol = it.getColumnIndex("duration_millis")

                    // Missing columns give defaults: id -1, empty title and URIs, and 0 for
                    // position and duration. A program with no duration column therefore reports 0
                    // ms.
                    val id = if (idCol >= 0) it.getLong(idCol) else -1L
                    val title = if (titleCol >= 0) it.getString(titleCol) else null
                    val intentUri = if (intentCol >= 0) it.getString(intentCol) else null
                    val posterUri = if (posterCol >= 0) it.getString(posterCol) else null
                    val lastPosition = if (lastPositionCol >= 0) it.getLong(lastPositionCol) else 0L
                    val duration = if (durationCol >= 0) it.getLong(durationCol) else 0L

                    programs.add(
                        ProgramInfo(
                            id = id,
                            title = title ?: "",
                            posterUri = posterUri ?: "",
                            intentUri = intentUri ?: "",
                            lastPlaybackPositionMillis = lastPosition,
                            durationMillis = duration,
                        )
                    )
                }
                programs
            }

        } catch (e: Exception) {
            // The channel id is logged so the failing channel can be found, and an empty list is
            // returned instead of a partial one.
            logger.error { "Failed to load programs for channel $channelId: ${e.message}" }
            return emptyList()
        }
}

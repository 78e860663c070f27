/*
 * Asks the row service for the next page of one row, and drops repeat requests for the same row
 * that arrive within 800 ms. The session id comes from stored row metadata when present, otherwise
 * from the row's sourceId. Failures are only logged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import org.orbitmvi.orbit.syntax.Syntax
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Încarcă pagina următoare pentru un rând specific.
 */
fun ContentRowViewModel.requestLoadNextPageForRow(
    syntax: Syntax<ContentRowState, ContentRowSideEffect>,
    rowId: String
) {
    try {
        AppLogger.d(TAG, "requestLoadNextPageForRow pentru $rowId")

        // Debounce: ignoră cererile repetate pentru același rând în mai puțin de 800 ms
        val now = System.currentTimeMillis()
        val last = lastNextPageRequest[rowId] ?: 0L
        // Example: a request at t=10,500 after one at t=10,000 gives 500 < 800 and is dropped. A
        // row with no entry uses 0, so its first request passes.
        if (now - last < 800L) {
            AppLogger.d(TAG, "Debounced requestLoadNextPageForRow pentru $rowId")
            return
        }

        val currentState = syntax.state

        val row = currentState.contentRows.find { it.id == rowId }
        if (row == null) {
            AppLogger.e(TAG, "Rândul $rowId nu a fost găsit în stare!")
            return
        }

        // Cheia de sesiune salvată pentru rând are prioritate față de sourceId
        val metaKey = "row_meta_$rowId"
        val sid = row.sourceId
        val sessionKey: String? = try {
            val vals = try {
                SmartListManagerProvider.getInstance().getItems(metaKey)
            } catch (e: Exception) {
                null
            }
            // A failed lookup, an empty list or a blank first value each yield null, so the row's
            // sourceId is used instead.
            val extracted = vals?.firstOrNull()
            if (!extracted.isNullOrBlank()) { AppLogger.d(TAG, "Session candidate found"); extracted } else null
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error extracting session key for next page: ${e.message}")
            null
        }
        val effectiveSessionId = sessionKey ?: sid

        // Marchează momentul cererii înainte de a o trimite
        lastNextPageRequest[rowId] = now
        // The timestamp is stored before this call, so a failing loadNextPage still blocks retries
        // for that row for 800 ms.
        contentRowService.loadNextPage(
            row.id,
            row.title,
            row.source,
            effectiveSessionId,
            row.itemCount
        )
    } catch (e: Exception) {
        AppLogger.e(TAG, "Eroare la încărcarea paginii următoare: ${e.message}")
    }
}

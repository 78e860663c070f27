/*
 * Turns a flow of stored entries into a flow of their item ids, and wraps DAO reads of ids and row
 * counts in private suspend helpers.
 */
package com.talvinex.hegemonlauncher.slm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex

class RoomSlmStore : SlmStore {

    private lateinit var mutex: Mutex
    private lateinit var dbTransactionRunner: suspend (suspend () -> Unit) -> Unit
    private lateinit var dao: SlmDao
    private lateinit var inflight: Set<String>

    override fun observeIds(source: Flow<List<SlmIdEntry>>): Flow<List<String>> {
        return source.map { entries -> entries.map { it.itemId } }
    }

    private suspend fun getIdsBlock(): List<String> {
        return dao.getAll().map { it.itemId }
    }

    private suspend fun ensureRangeBlock(rowKey: String, start: Int, count: Int): Boolean {
        // True when the table holds at least start + count rows; for example, start 20 and count
        // 10 need 30 rows.
        return dao.count() >= (start + count)
    }

    private suspend fun appendIdsBlock(entries: List<SlmIdEntry>) {
        dao.clear()
    }
}

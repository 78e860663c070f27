package com.talvinex.hegemonlauncher.cache

import Sb.e_2

import T9.t_2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsMiscAction
import com.talvinex.hegemonlauncher.ui.screens.settings.kidsProfileId
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState

/** Single-argument function working on [items]; [kind] selects the operation. */
class ListActionFunction(
    val items: List<Any?>,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * marker is not read; this constructor always selects kind 1.
     */
    constructor(items: List<Any?>, marker: SettingsMiscAction?) : this(items, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                // Writes the new order index of each (package name, index) pair in one transaction.
                val db = param as SQLiteDatabase
                // All order updates commit together. If any item fails its cast, endTransaction
                // runs without success and every update is rolled back.
                db.beginTransaction()
                try {
                    for (item in items) {
                        val pair = item as Pair<*, *>
                        val packageName = pair.first as String?
                        val orderIndex = (pair.second as Number).toInt()
                        val values = ContentValues()
                        values.put("order_index", orderIndex)
                        db.update("apps", values, "package_name = ?", arrayOf(packageName))
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                true
            }
            1 -> {
                var curation = param as KidsCuration
                // Entries are added only to an unseeded curation. A seeded one is returned as it
                // is.
                if (!curation.isSeeded) {
                    for (item in items) {
                        curation = curation.withEntry(kidsProfileId(), item as String)
                    }
                    curation = curation.copy()
                }
                curation
            }
            2 -> {
                // param is only checked to be a String; the result depends on items alone.
                param as String
                t_2.c(items)
            }
            // param is an index into items; an index out of range throws.
            3 -> (items[param as Int] as AppInfo).packageName
            4 -> ((param as e_2).a as ContentRowState).copy(items = items as List<Nothing>)
            // Kinds 5 to 9 clear isLoading. The final branch clears isRefreshing instead.
            5 -> ((param as e_2).a as SpotlightState).copy(items = items as List<Nothing>, isLoading = false)
            6 -> ((param as e_2).a as SpotlightState).copy(items = items as List<Nothing>, isLoading = false)
            7 -> ((param as e_2).a as SpotlightState).copy(items = items as List<Nothing>, isLoading = false)
            8 -> ((param as e_2).a as SpotlightState).copy(items = items as List<Nothing>, isLoading = false)
            9 -> ((param as e_2).a as SpotlightState).copy(items = items as List<Nothing>, isLoading = false)
            else -> ((param as e_2).a as SpotlightState).copy(items = items as List<Nothing>, isRefreshing = false)
        }
    }
}

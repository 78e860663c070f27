/*
 * Applies one action to every element of a captured list, with the action chosen by variant.
 * Variants 0, 1 and 3 pass each element to a call on a Q0.d0_2 scope. Variant 2 writes AppInfo
 * rows to an SQLite database and returns whether all of them were stored. The remaining variants
 * return a copy of a ContentRowState holding the list. Elements are cast according to the variant,
 * so a list of the wrong type throws ClassCastException.
 */
package app.cache.queries

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import java.util.ArrayList

/** Single-argument callback over a list of items; the action is selected by [variant]. */
class MultiActionFunction1(@JvmField val variant: Int, @JvmField val items: ArrayList<*>) : B9.c_2 {

    override fun invoke(o: Any?): Any? {
        var success = true
        val done = n9.z_2.a
        val items = this.items
        when (variant) {
            0 -> {
                val scope = o as Q0.d0_2
                val size = items.size
                for (index in 0 until size) {
                    // Each element is passed in list order, with both Int arguments set to 0.
                    Q0.d0_2.j(scope, items[index] as Q0.e0_2, 0, 0)
                }
                return done
            }
            1 -> {
                val scope = o as Q0.d0_2
                val size = items.size
                for (index in 0 until size) {
                    Q0.d0_2.h(scope, items[index] as Q0.e0_2, 0, 0)
                }
                return done
            }
            2 -> {
                // Writes every app into the apps table in one transaction; stops at the first failed insert.
                val database = o as SQLiteDatabase
                // If setTransactionSuccessful is not called, endTransaction discards every insert
                // made so far, so one failed row leaves the table as it was. An empty list commits
                // nothing and returns true.
                database.beginTransaction()
                for (element in items) {
                    val info = element as AppInfo
                    val values = ContentValues()
                    values.put("package_name", info.packageName)
                    values.put("name", info.name)
                    values.put("class_name", info.className)
                    values.put("version_name", info.versionName)
                    values.put("version_code", info.versionCode)
                    values.put("icon_path", info.iconPath)
                    values.put("banner_path", info.bannerPath)
                    values.put("logo_path", info.logoPath)
                    values.put("category_id", info.category.id)
                    values.put("is_system_app", if (info.isSystemApp) 1 else 0)
                    values.put("install_time", info.installTime)
                    values.put("last_update_time", info.lastUpdateTime)
                    values.put("last_used", info.lastUsed)
                    values.put("usage_count", info.usageCount)
                    values.put("is_enabled", if (info.isEnabled) 1 else 0)
                    values.put("has_leanback_support", if (info.hasLeanbackSupport) 1 else 0)
                    values.put("last_scanned", info.lastScanned)
                    values.put("is_valid", if (info.isValid) 1 else 0)
                    values.put("is_hidden", if (info.isHidden) 1 else 0)
                    val orderIndex = info.orderIndex
                    // A null orderIndex is stored as 0, and each Boolean above is stored as 1 or
                    // 0.
                    values.put("order_index", orderIndex ?: 0)
                    // CONFLICT_REPLACE replaces any existing row that conflicts on a unique key.
                    // -1 is the value insertWithOnConflict returns on failure, and it ends the
                    // loop.
                    if (database.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                        success = false
                        break
                    }
                }
                if (success) {
                    database.setTransactionSuccessful()
                }
                try {
                    database.endTransaction()
                } catch (e: Exception) {
                    // A failing endTransaction also makes the result false, even after every
                    // insert succeeded.
                    success = false
                }
                return success
            }
            3 -> {
                val scope = o as Q0.d0_2
                for (element in items) {
                    val pair = element as n9.j
                    // Each element is an n9.j whose i is the Q0.e0_2 and whose v can be any
                    // Number; v is truncated to Int for the third argument.
                    scope.g(pair.i as Q0.e0_2, 0, (pair.v as Number).toInt(), 0.0f)
                }
                return done
            }
            4 -> return ((o as Sb.e_2).a as ContentRowState).copy(items as List<Nothing>)
            else -> return ((o as Sb.e_2).a as ContentRowState).copy(items as List<Nothing>)
        }
    }
}

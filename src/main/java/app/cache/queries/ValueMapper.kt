/*
 * Implements a one-argument function whose behavior is fixed by kind at construction: invoke casts
 * the argument to the type that kind expects and returns a value derived from it. A value of the
 * wrong type for the kind throws ClassCastException. Kinds 0 to 5 turn a text state's selection
 * end into a pair of offsets built by i1.e_2, or null when the lookup finds nothing. Kinds 13 and
 * 14 unpack and pack two floats held in one long. Kinds 22 to 24 read or change the apps table of
 * a SQLiteDatabase, and the remaining kinds format bytes, filter text-processing activities or
 * render MovieRating values.
 */
package app.cache.queries

import I6.G4_2
import I6.u4_2
import K.L0_2
import K.f0_2

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.talvinex.hegemonlauncher.model.AppCategory
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.model.MovieRating

// One function object per kind; invoke dispatches on kind.
class ValueMapper(val kind: Int) : (Any?) -> Any? {

   @Suppress("UNCHECKED_CAST")
   override fun invoke(value: Any?): Any? {
      return when (kind) {
         0 -> {
            val state = value as V.Y
            val text = state.g.v
            // the lower 32 bits of the packed selection
            val selectionEnd = (state.f and 0xffffffffL).toInt()
            val previousOffset: Int
            // A selection end of 0 or less has nothing before it, so previousOffset stays -1 and
            // the result is null.
            if (selectionEnd > 0) {
               val breakIterator = f0_2.v()
               // When f0_2.v() gives null, the code steps back one code point with
               // Character.offsetByCodePoints, so a surrogate pair counts as one step; for text
               // "ab" with selectionEnd 2 this gives previousOffset 1 and the result i1.e_2(1, 0).
               if (breakIterator == null) {
                  previousOffset = if (selectionEnd > 0) Character.offsetByCodePoints(text, selectionEnd, -1) else -1
               } else {
                  // Looks up a position from selectionEnd - 1; a negative answer falls back to the
                  // same one-code-point step back.
                  val precedingBreak = breakIterator.b(text, selectionEnd - 1)
                  previousOffset = if (precedingBreak < 0) {
                     if (selectionEnd > 0) Character.offsetByCodePoints(text, selectionEnd, -1) else -1
                  } else {
                     precedingBreak
                  }
               }
            } else {
               previousOffset = -1
            }
            // The backward distance goes in the first slot, and the second slot is 0.
            if (previousOffset != -1) i1.e_2((state.f and 0xffffffffL).toInt() - previousOffset, 0) else null
         }
         1 -> {
            val state = value as V.Y
            val text = state.g.v
            // f0_2.r returns -1 when it finds no next offset, which maps to null; otherwise the
            // forward distance goes in the second slot.
            val nextOffset = f0_2.r((state.f and 0xffffffffL).toInt(), text)
            if (nextOffset != -1) i1.e_2(0, nextOffset - (state.f and 0xffffffffL).toInt()) else null
         }
         // Kinds 2 and 4 put selectionEnd minus the value from e() or c() in the first slot, while
         // kinds 3 and 5 put the value from d() or b() minus selectionEnd in the second slot; a
         // null value gives null.
         2 -> {
            val state = value as V.Y
            val number = state.e()
            if (number != null) i1.e_2((state.f and 0xffffffffL).toInt() - number.toInt(), 0) else null
         }
         3 -> {
            val state = value as V.Y
            val number = state.d()
            if (number != null) i1.e_2(0, number.toInt() - (state.f and 0xffffffffL).toInt()) else null
         }
         4 -> {
            val state = value as V.Y
            val number = state.c()
            if (number != null) i1.e_2((state.f and 0xffffffffL).toInt() - number.toInt(), 0) else null
         }
         5 -> {
            val state = value as V.Y
            val number = state.b()
            if (number != null) i1.e_2(0, number.toInt() - (state.f and 0xffffffffL).toInt()) else null
         }
         6 -> {
            val list = value as List<*>
            // list[0] must be a Float and list[1] a Boolean; true selects Vertical and false
            // selects Horizontal.
            val orientation = if (list[1] as Boolean) y.x0_2.Vertical else y.x0_2.Horizontal
            val floatValue = list[0] as Float
            L0_2(orientation, floatValue)
         }
         7 -> {
            val range = value as d1.e_2<*>
            val item = range.a
            if (item is d1.n_2) {
               val styles = item.a()
               // Only a d1.n_2 item whose a() has at least one non-null field among a to d gets a
               // second range; that range reuses range.b and range.c with styles.a, or with a
               // default d1.F_2 when styles.a is null.
               if (styles != null && (styles.a != null || styles.b != null || styles.c != null || styles.d != null)) {
                  val linkStyles = (range.a as d1.n_2).a()
                  val style = linkStyles?.a
                     ?: d1.F_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
                  return listOf(range, d1.e_2(style, range.b, range.c))
               }
            }
            // Every other item gives a one-element list holding the input range.
            listOf(range)
         }
         // Calls d on the value for its side effect, and the result is always Unit.
         8 -> {
            (value as a1.y_2).d(a1.u_2.A, Unit)
            Unit
         }
         9 -> {
            val context = value as Context
            // Lists the activities that accept PROCESS_TEXT for plain text.
            val activities: List<ResolveInfo> = context.packageManager.queryIntentActivities(
               Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0)
            val result = ArrayList<ResolveInfo>(activities.size)
            for (index in 0 until activities.size) {
               val info = activities[index]
               // Entries from this app's own package are kept as they are; entries from other
               // packages are dropped unless they are exported and, when they declare a
               // permission, checkSelfPermission returns 0 (granted).
               if (context.packageName != info.activityInfo.packageName) {
                  val activityInfo = info.activityInfo
                  if (!activityInfo.exported) {
                     continue
                  }
                  val permission = activityInfo.permission
                  if (permission != null && context.checkSelfPermission(permission) != 0) {
                     continue
                  }
               }
               result.add(info)
            }
            result
         }
         10 -> {
            val element = value as r9.f_2
            // Returns the element only when it is also a Q9.w_2, and null otherwise.
            if (element is Q9.w_2) element else null
         }
         // Kinds 11 and 12 only check the type by casting, so a wrong type throws
         // ClassCastException; both return Unit.
         11 -> {
            value as List<*>
            Unit
         }
         12 -> {
            value as i1.i_2
            Unit
         }
         13 -> {
            val offset = value as y0.b_2
            val packed = offset.a
            // The mask clears the sign bit of each 32-bit half, so the comparison ignores the sign
            // of both floats; on a match the code returns the fixed V.U_2.a instead of a vector.
            if ((0x7fffffff7fffffffL and packed) != 9205357640488583168L) {
               // The high 32 bits become x and the low 32 bits become y, which is the inverse of
               // kind 14.
               val x = Float.fromBits((packed shr 32).toInt())
               val y = Float.fromBits((offset.a and 0xffffffffL).toInt())
               u.p_2(x, y)
            } else {
               V.U_2.a
            }
         }
         14 -> {
            val vector = value as u.p_2
            // Masking y's raw bits stops sign extension: for y = -1.0f the bits 0xBF800000 would
            // widen to 0xFFFFFFFFBF800000 and overwrite x in the upper half.
            val packed = (vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL)
            y0.b_2(packed)
         }
         // Returns the Boolean from a single p0() call.
         15 -> (value as V3.c_2).p0()
         16 -> {
            val statement = value as V3.c_2
            buildList {
               // Each true result from p0() adds C(0) as an Int, and the loop stops at the first
               // false.
               while (statement.p0()) {
                  add(statement.C(0).toInt())
               }
            }
         }
         17 -> {
            val kClass = value as I9.b_2<Any>
            // Tries u4_2.c first; only if that returns null and fa.a0_2.h accepts the class is
            // ba.e_2 used, and otherwise the result is null.
            u4_2.c(kClass) ?: if (fa.a0_2.h(kClass)) ba.e_2(kClass) else null
         }
         18 -> {
            val kClass = value as I9.b_2<Any>
            val serializer: ba.b_2? = u4_2.c(kClass) ?: if (fa.a0_2.h(kClass)) ba.e_2(kClass) else null
            // Uses the same lookup as kind 17 and wraps the result with G4_2.a when one is found.
            if (serializer != null) G4_2.a(serializer) else null
         }
         19 -> K9.q_2.n0(value as String).toString()
         // Formats a Byte unsigned as two lowercase hex digits: 10 gives "0a" and -1 gives "ff".
         20 -> "%02x".format(value as Byte)
         21 -> "%02x".format(value as Byte)
         22 -> {
            val db = value as SQLiteDatabase
            // MAX over an empty table is NULL, which maps to -1; use closes the cursor in either
            // case.
            db.rawQuery("SELECT MAX(order_index) FROM apps", null).use { cursor ->
               if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else -1
            }
         }
         23 -> {
            val db = value as SQLiteDatabase
            // Deletes every row of apps and returns the number of rows removed.
            db.delete("apps", null, null)
         }
         24 -> {
            val db = value as SQLiteDatabase
            // Reads only rows where is_valid and is_enabled are both "1", in ascending
            // order_index.
            val cursor: Cursor = db.query("apps", null, "is_valid = ? AND is_enabled = ?",
               arrayOf("1", "1"), null, null, "order_index ASC")
            val apps = ArrayList<AppInfo>()
            cursor.use {
               while (cursor.moveToNext()) {
                  val packageName: String = cursor.getString(cursor.getColumnIndexOrThrow("package_name"))
                  val name: String = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                  val className: String? = cursor.getString(cursor.getColumnIndexOrThrow("class_name"))
                  val versionName: String? = cursor.getString(cursor.getColumnIndexOrThrow("version_name"))
                  val versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("version_code"))
                  val iconPath: String? = cursor.getString(cursor.getColumnIndexOrThrow("icon_path"))
                  val bannerPath: String? = cursor.getString(cursor.getColumnIndexOrThrow("banner_path"))
                  val logoPath: String? = cursor.getString(cursor.getColumnIndexOrThrow("logo_path"))
                  val categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"))
                  var category: AppCategory? = null
                  // A category_id that matches no AppCategory falls back to OTHER.
                  for (candidate in AppCategory.values()) {
                     if (candidate.id == categoryId) {
                        category = candidate
                        break
                     }
                  }
                  val appCategory = category ?: AppCategory.OTHER
                  // Integer flags count as true only when they are exactly 1.
                  val isSystemApp = cursor.getInt(cursor.getColumnIndexOrThrow("is_system_app")) == 1
                  val installTime = cursor.getLong(cursor.getColumnIndexOrThrow("install_time"))
                  val lastUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_update_time"))
                  val lastUsed = cursor.getLong(cursor.getColumnIndexOrThrow("last_used"))
                  val usageCount = cursor.getInt(cursor.getColumnIndexOrThrow("usage_count"))
                  val isEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("is_enabled")) == 1
                  val hasLeanbackSupport = cursor.getInt(cursor.getColumnIndexOrThrow("has_leanback_support")) == 1
                  val lastScanned = cursor.getLong(cursor.getColumnIndexOrThrow("last_scanned"))
                  val isValid = cursor.getInt(cursor.getColumnIndexOrThrow("is_valid")) == 1
                  val isHidden = cursor.getInt(cursor.getColumnIndexOrThrow("is_hidden")) == 1
                  val orderIndex: Int? = cursor.getInt(cursor.getColumnIndexOrThrow("order_index"))
                  // Positions that are not read from the cursor are filled with fixed values.
                  apps.add(AppInfo(packageName, name, className, versionName, versionCode, null, null, iconPath,
                     bannerPath, logoPath, null, appCategory, isSystemApp, false, 0, installTime, lastUpdateTime,
                     lastUsed, usageCount, hasLeanbackSupport, isEnabled, isHidden, lastScanned, isValid, orderIndex,
                     -495742496, 9))
               }
            }
            apps
         }
         25 -> {
            val rating = value as MovieRating
            "${rating.source}=${rating.value}"
         }
         26 -> (value as MovieRating).source
         27 -> (value as MovieRating).source
         28 -> "%02x".format(value as Byte)
         else -> {
            // Any kind other than 0 to 28 formats the rating as source=value, the same as kind 25.
            val rating = value as MovieRating
            "${rating.source}=${rating.value}"
         }
      }
   }
}

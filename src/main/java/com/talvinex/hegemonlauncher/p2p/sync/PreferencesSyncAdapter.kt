/*
 * Converts the included entries of a Preferences DataStore to tagged byte arrays and writes such
 * arrays back. readAll takes one snapshot and encodes each supported value as a tag byte followed
 * by big-endian data. apply runs one edit that, for each included name, first removes any existing
 * entry and then decodes and stores the incoming bytes. After apply, a null or undecodable value
 * leaves the name absent. Names rejected by include are skipped in both directions.
 */
package com.talvinex.hegemonlauncher.p2p.sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.first

/** Syncs the entries of a Preferences DataStore whose names pass [include]. */
class PreferencesSyncAdapter(
    section: String,
    private val dataStore: DataStore<Preferences>,
    private val include: (String) -> Boolean
) : SyncAdapter {
    override val section = section
    /**
     * Always enabled; no setting is consulted.
     */
    override fun isEnabled() = true

    override suspend fun readAll(): Map<String, ByteArray> {
        val result = HashMap<String, ByteArray>()
        // first() reads a single snapshot, so DataStore changes made later do not affect this
        // result.
        val snapshot = dataStore.data.first()
        for ((key, value) in snapshot.asMap()) {
            if (!include(key.name)) continue
            // A type tag byte followed by the value; unsupported values are skipped.
            val buffer = ByteArrayOutputStream()
            val out = DataOutputStream(buffer)
            val encoded: ByteArray? = run {
                when (value) {
                    is Boolean -> {
                        out.writeByte('B'.code)
                        out.writeBoolean(value)
                    }
                    is Int -> {
                        // For example, Int 5 encodes as five bytes: 'I' then 00 00 00 05.
                        out.writeByte('I'.code)
                        out.writeInt(value)
                    }
                    is Long -> {
                        out.writeByte('L'.code)
                        out.writeLong(value)
                    }
                    is Float -> {
                        out.writeByte('F'.code)
                        out.writeFloat(value)
                    }
                    is Double -> {
                        out.writeByte('D'.code)
                        out.writeDouble(value)
                    }
                    is String -> {
                        out.writeByte('S'.code)
                        // There is no length prefix, so the string runs to the end of the array,
                        // and apply decodes the whole body as the string.
                        out.write(value.toByteArray(Charsets.UTF_8))
                    }
                    is Set<*> -> {
                        // Sorting makes a given set always produce the same bytes whatever its
                        // iteration order; for example, {"b","a"} becomes 'T', count 2, then
                        // length 1 and "a", then length 1 and "b".
                        val strings = value.filterIsInstance<String>().sorted()
                        // If any element is not a String, the whole value counts as unsupported.
                        if (strings.size != value.size) return@run null
                        out.writeByte('T'.code)
                        out.writeInt(strings.size)
                        for (s in strings) {
                            val bytes = s.toByteArray(Charsets.UTF_8)
                            out.writeInt(bytes.size)
                            out.write(bytes)
                        }
                    }
                    else -> return@run null
                }
                buffer.toByteArray()
            }
            // Unsupported values leave no entry for their name in the result.
            encoded?.let { result[key.name] = it }
        }
        return result
    }

    override suspend fun apply(changes: Map<String, ByteArray?>) {
        dataStore.edit { prefs ->
            for ((name, bytes) in changes) {
                if (!include(name)) continue
                // Drop the name under every type before writing the incoming value.
                prefs.asMap().keys.filter { it.name == name }.forEach { prefs.remove(it) }
                // A null value means removal, which the line above has already done.
                if (bytes == null) continue
                // An empty array has no tag and is dropped; otherwise the body is everything after
                // the tag byte.
                val pair: Pair<Preferences.Key<*>, Any>? = if (bytes.isEmpty()) null else try {
                    val body = bytes.copyOfRange(1, bytes.size)
                    val input = DataInputStream(ByteArrayInputStream(body))
                    // The tag is read as 0..255 so it compares against the character codes that
                    // readAll wrote.
                    when (bytes[0].toInt() and 0xff) {
                        'B'.code -> Pair(booleanPreferencesKey(name), input.readBoolean())
                        'D'.code -> Pair(doublePreferencesKey(name), input.readDouble())
                        'F'.code -> Pair(floatPreferencesKey(name), input.readFloat())
                        'I'.code -> Pair(intPreferencesKey(name), input.readInt())
                        'L'.code -> Pair(longPreferencesKey(name), input.readLong())
                        'S'.code -> Pair(stringPreferencesKey(name), String(body, Charsets.UTF_8))
                        'T'.code -> {
                            val count = input.readInt()
                            // These bounds check untrusted counts; a failing require throws
                            // IllegalArgumentException, which is caught below, so the value is
                            // dropped.
                            require(count in 0..100_000)
                            val set = HashSet<String>()
                            repeat(count) {
                                val size = input.readInt()
                                require(size in 0..65_536)
                                val item = ByteArray(size)
                                // readFully throws EOFException if the body is shorter than size,
                                // and the IOException catch turns that into a skip.
                                input.readFully(item)
                                set.add(String(item, Charsets.UTF_8))
                            }
                            Pair(stringSetPreferencesKey(name), set)
                        }
                        else -> null
                    }
                } catch (e: IOException) {
                    null
                } catch (e: IllegalArgumentException) {
                    null
                }
                // Undecodable input leaves the name removed, with nothing written in its place.
                if (pair == null) continue
                // Each branch pairs a key with a value of that key's type, so the cast matches
                // what gets stored.
                @Suppress("UNCHECKED_CAST")
                prefs[pair.first as Preferences.Key<Any>] = pair.second
            }
        }
    }
}

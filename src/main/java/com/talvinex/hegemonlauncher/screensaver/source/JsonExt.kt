/*
 * Null-tolerant lookups on kotlinx JsonObject: each returns null instead of throwing when the key
 * is missing or holds another JSON type, so parsers can chain them with ?. and bail out with ?:.
 */
package com.talvinex.hegemonlauncher.screensaver.source

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

internal fun JsonObject.getArray(name: String): JsonArray? = this[name] as? JsonArray

internal fun JsonObject.getBoolean(name: String): Boolean? =
    (this[name] as? JsonPrimitive)?.booleanOrNull

internal fun JsonObject.getDouble(name: String): Double? =
    (this[name] as? JsonPrimitive)?.doubleOrNull

internal fun JsonObject.getObject(name: String): JsonObject? = this[name] as? JsonObject

internal fun JsonElement.asObject(): JsonObject? = this as? JsonObject

/**
 * Returns the text of any primitive, so numbers and booleans also come back in string form.
 */
internal fun JsonObject.getString(name: String): String? =
    (this[name] as? JsonPrimitive)?.content

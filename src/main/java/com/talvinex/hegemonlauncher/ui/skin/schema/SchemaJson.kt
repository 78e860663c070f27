/*
 * Converts JSON text into plain Kotlin values (nested LinkedHashMaps, lists, Doubles, Booleans,
 * Strings, null) under a size and a nesting limit, turning any failure into a failed Result.
 * parseAndResolve feeds the parsed tree to Schema.resolve, so a parse error still yields a fatal
 * Resolution with default values. toPrettyJson serialises nested maps, such as those from
 * Schema.toNestedMap, with Gson pretty printing.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

import app.util.JsonTextParser

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object SchemaJson {

    /**
     * The limit counts characters, not bytes.
     */
    const val MAX_CHARS = 256 * 1024
    const val MAX_DEPTH = 16

    private val pretty = GsonBuilder().setPrettyPrinting().create()

    fun parse(text: String): Result<Any?> {
        if (text.length > MAX_CHARS) return Result.failure(
            IllegalArgumentException("fișier prea mare (peste $MAX_CHARS caractere)"))
        return try {
            // Depth starts at 0 for the root. A depth error thrown by toJavaValue is caught below
            // like any parse error.
            Result.success(toJavaValue(JsonTextParser.parse(text), 0))
        } catch (e: Exception) {
            // orice eroare de parsare devine un mesaj, fără crash
            Result.failure(IllegalArgumentException(e.message ?: "JSON invalid"))
        }
    }

    fun parseAndResolve(schema: Schema, text: String): Resolution {
        // On a parse failure the single issue is filed under "<root>", and defaults are built with
        // a throwaway log.
        val root = parse(text).getOrElse { e ->
            return Resolution(
                schema.resolveValues(null, "", IssueLog(), null),
                listOf(Issue("<root>", IssueKind.INVALID, e.message ?: "JSON invalid")),
                fatal = true, issuesTruncated = false)
        }
        return schema.resolve(root)
    }

    fun toPrettyJson(map: LinkedHashMap<String, Any?>): String = pretty.toJson(map)

    fun toJavaValue(el: JsonElement, depth: Int): Any? {
        // The root is at depth 0, so with MAX_DEPTH 16 an element at depth 17 throws.
        if (depth > MAX_DEPTH) throw IllegalArgumentException("prea imbricat (peste $MAX_DEPTH niveluri)")
        return when (el) {
            is JsonNull -> null
            is JsonPrimitive -> when {
                el.isBoolean -> el.asBoolean
                // Every number becomes a Double, so 3 arrives as 3.0 and params must accept
                // Doubles.
                el.isNumber -> el.asDouble
                else -> el.asString
            }
            is JsonArray -> el.map { toJavaValue(it, depth + 1) }
            is JsonObject -> el.entrySet().associateTo(LinkedHashMap()) { (k, v) ->
                k to toJavaValue(v, depth + 1)
            }
            else -> null
        }
    }
}

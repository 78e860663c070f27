package app.util

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Parses JSON text into a Gson tree; malformed text throws.
 */
object JsonTextParser {
    @JvmStatic
    fun parse(text: String): JsonElement = JsonParser.parseString(text)
}

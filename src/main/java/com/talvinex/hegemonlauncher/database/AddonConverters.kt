package com.talvinex.hegemonlauncher.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Converts string lists to and from JSON with Gson.
 */
class AddonConverters {

    private val gson = Gson()

    /**
     * Serializes [value] to a JSON string.
     */
    fun fromStringList(value: List<String>): String = gson.toJson(value)

    /**
     * Deserializes a JSON string back to a list of strings.
     */
    fun toStringList(value: String): List<String> {
        // The anonymous TypeToken subclass keeps the List<String> type, which erasure would
        // otherwise drop at runtime.
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(value, type)
    }
}

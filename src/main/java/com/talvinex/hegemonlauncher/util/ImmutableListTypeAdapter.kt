/*
 * Gson adapter that reads and writes an ImmutableList as a JSON array, handing each element to the
 * supplied element adapter. A JSON null becomes a null list, and a null list is written back as
 * JSON null.
 */
package com.talvinex.hegemonlauncher.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

internal class ImmutableListTypeAdapter<E>(private val elementAdapter: TypeAdapter<E>) : TypeAdapter<ImmutableList<E>>() {
    override fun read(reader: JsonReader): ImmutableList<E>? {
        if (reader.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it.
            reader.nextNull()
            return null
        }
        val list = mutableListOf<E>()
        reader.beginArray()
        while (reader.hasNext()) {
            list.add(elementAdapter.read(reader))
        }
        reader.endArray()
        // Elements collect in a mutable list, then are copied into an immutable list.
        return list.toImmutableList()
    }

    override fun write(writer: JsonWriter, value: ImmutableList<E>?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginArray()
            for (item in value) {
                elementAdapter.write(writer, item)
            }
            writer.endArray()
        }
    }
}

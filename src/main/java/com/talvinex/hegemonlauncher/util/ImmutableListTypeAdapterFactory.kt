/*
 * Gson factory that supplies an ImmutableListTypeAdapter when the requested raw type is
 * ImmutableList, getting the element adapter from the same Gson instance. For other types it
 * returns null, so Gson moves on to other factories.
 */
package com.talvinex.hegemonlauncher.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import kotlinx.collections.immutable.ImmutableList
import java.lang.reflect.ParameterizedType

class ImmutableListTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        val type = typeToken.type
        if (typeToken.rawType == ImmutableList::class.java) {
            // Expects a parameterized type. For example, ImmutableList<String> yields String here.
            val elementType = (type as ParameterizedType).actualTypeArguments[0]
            @Suppress("UNCHECKED_CAST")
            val elementAdapter = gson.getAdapter(TypeToken.get(elementType)) as TypeAdapter<Any?>
            @Suppress("UNCHECKED_CAST")
            return ImmutableListTypeAdapter(elementAdapter) as TypeAdapter<T>
        }
        return null
    }
}

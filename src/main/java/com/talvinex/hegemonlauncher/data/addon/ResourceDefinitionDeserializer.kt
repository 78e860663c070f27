/*
 * Lets Gson read a resource entry written either as a bare string or as an object with a required
 * name and optional types and idPrefixes arrays. Both forms become a ResourceDefinition, and any
 * other JSON shape raises JsonParseException.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ResourceDefinitionDeserializer : JsonDeserializer<ResourceDefinition> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ResourceDefinition {
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            // A bare string gives only a name, so both lists stay null rather than empty.
            return ResourceDefinition(json.asString, null, null)
        }

        if (json.isJsonObject) {
            val obj = json.asJsonObject
            val name = obj.get("name")?.asString
                ?: throw JsonParseException("Resource object must have 'name' field")
            // A missing key gives null, while a present array is mapped element by element.
            val types = obj.get("types")?.asJsonArray?.map { it.asString }
            val idPrefixes = obj.get("idPrefixes")?.asJsonArray?.map { it.asString }
            return ResourceDefinition(name, types, idPrefixes)
        }

        throw JsonParseException("Resource must be either a string or an object")
    }
}

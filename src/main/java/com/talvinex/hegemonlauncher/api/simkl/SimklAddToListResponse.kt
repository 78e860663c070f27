/*
 * Holds an add-to-list reply as two untyped, nullable Gson JsonObjects.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.google.gson.JsonObject

data class SimklAddToListResponse(
    val added: JsonObject? = null,
    val not_found: JsonObject? = null
)

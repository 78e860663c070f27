/*
 * Captures the generic Map<String, String> type for Gson deserialization.
 */
package com.talvinex.hegemonlauncher.cache

import com.google.gson.reflect.TypeToken

class SpotlightSourceMapType : TypeToken<Map<String, String>>()

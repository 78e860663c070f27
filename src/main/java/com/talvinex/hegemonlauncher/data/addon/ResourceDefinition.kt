/*
 * A named manifest resource with optional types and id prefixes, which are null when absent.
 */
package com.talvinex.hegemonlauncher.data.addon

data class ResourceDefinition(
    val name: String,
    val types: List<String>? = null,
    val idPrefixes: List<String>? = null
)

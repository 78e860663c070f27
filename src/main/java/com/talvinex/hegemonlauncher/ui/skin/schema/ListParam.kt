/*
 * Parameter in the "effects" group holding up to four typed entries, each resolved by the Schema
 * that its "type" field selects from variants.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class ListParam(
    key: String, labelKey: String,
    val variants: Map<String, Schema>,
) : Param<List<ResolvedValues>>(key, "effects", labelKey, emptyList()) {
    val maxItems = 4

    init {
        require(variants.isNotEmpty()) { "$key: fără variante" }
    }

    override fun toStorage(value: List<ResolvedValues>): Any {
        // Entries whose variant is null or not in variants are dropped; each kept entry becomes a
        // map with "type" plus the variant schema's nested values.
        return value.mapNotNull { rv ->
            val variantId = rv.variant ?: return@mapNotNull null
            val schema = variants[variantId] ?: return@mapNotNull null
            buildMap<String, Any?> {
                put("type", variantId)
                putAll(schema.toNestedMap(rv))
            }
        }
    }

    override fun validate(value: Any?, path: String, log: IssueLog): List<ResolvedValues> {
        if (value == null) return emptyList<ResolvedValues>()
        if (value !is List<*>) {
            log.addIssue(path, IssueKind.INVALID, "se aștepta o listă")
            return emptyList<ResolvedValues>()
        }
        // An over-long list is reported once here; the loop below stops adding after four kept
        // entries.
        if (value.size > maxItems) {
            log.addIssue(path, IssueKind.CLAMPED, "${value.size} elemente, păstrate primele $maxItems")
        }
        val result = ArrayList<ResolvedValues>()
        value.forEachIndexed { i, item ->
            if (result.size >= maxItems) return@forEachIndexed
            val itemPath = "$path[$i]"
            val typeRaw = (item as? Map<*, *>)?.get("type") as? String
            val schema = typeRaw?.let { variants[it] }
            if (schema == null) {
                log.addIssue(itemPath, IssueKind.INVALID, "element fără 'type' valid, variante: ${variants.keys.joinToString()}")
            } else {
                result += schema.resolveValues(item, itemPath, log, typeRaw)
            }
        }
        return result
    }
}

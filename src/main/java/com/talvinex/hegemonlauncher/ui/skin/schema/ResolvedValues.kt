/*
 * Read access to resolved values: get falls back to the parameter default when its key is absent
 * or null.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class ResolvedValues(
    val variant: String?,
    private val map: Map<String, Any?>,
    private val explicitKeys: Set<String>,
) {
    operator fun <T> get(param: Param<T>): T {
        @Suppress("UNCHECKED_CAST")
        return (map[param.key] ?: param.default) as T
    }

    fun isExplicit(param: Param<*>): Boolean = param.key in explicitKeys
}

/*
 * Keeps an editable deep copy of a layout's nested key/value tree, re-resolves it through the
 * layout schema into [layout], and reports whether it differs from a saved baseline. Edits go
 * through setParam, which validates, normalizes and applies cross-field cleanup, or through
 * removeParam; both re-resolve the layout, while setPath alone does not.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement
import com.talvinex.hegemonlauncher.ui.skin.schema.IssueLog
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson

public class LayoutDraft(
    public val sourceId: String,
    initial: Map<String, Any?>,
) {
    private val schema: Schema = LayoutSchema.schema

    /**
     * Deep copy, so edits to nested maps never reach the caller's initial map.
     */
    private val tree: MutableMap<String, Any?> = copyMap(initial)
    public var layout: ResolvedLayout = ResolvedLayout.fromValues(
        schema.resolve(tree).values
    )
        private set
    public val layoutName: String get() = layout.name
    public val isDirty: Boolean get() = tree != baseline

    private var baseline: Map<String, Any?> = copyMap(initial)

    public fun resetBaseline() {
        // Copied so that later edits to the tree cannot change the baseline.
        baseline = copyMap(tree)
    }

    /**
     * Each dotted segment except the last names a nested map, which is created empty when absent;
     * an existing non-map value there fails the cast. This does not re-resolve [layout].
     */
    public fun setPath(path: String, value: Any?) {
        val parts = path.split('.')
        var m = tree
        for (i in 0 until parts.lastIndex) {
            @Suppress("UNCHECKED_CAST")
            m = m.getOrPut(parts[i]) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
        }
        m[parts.last()] = value
    }

    public fun getPath(path: String): Any? {
        var m: Any? = tree
        for (p in path.split('.')) {
            // Returns null when any segment is missing or lands on a non-map value, e.g. "a.b" on
            // {a: 5}.
            m = when (m) {
                is Map<*, *> -> m[p]
                else -> return null
            }
            if (m == null) return null
        }
        return m
    }

    public fun removeParam(param: Param<*>) {
        if (getPath(param.key) == null) return
        val parts = param.key.split('.')
        // Navigate down, keeping track of parent maps
        var m: MutableMap<String, Any?>? = tree
        val parents = mutableListOf<MutableMap<String, Any?>>()
        parents.add(tree)
        for (i in 0 until parts.lastIndex) {
            @Suppress("UNCHECKED_CAST")
            m = m!![parts[i]] as? MutableMap<String, Any?>
            if (m == null) break
            parents.add(m)
        }
        if (m != null) {
            // Remove the leaf
            m.remove(parts.last())
            // Prune empty parents bottom-up
            for (i in parents.indices.reversed()) {
                // Runs bottom-up, so a parent emptied by its child's removal is checked next:
                // removing "a.b.c" from {a:{b:{c:1}}} drops b from a, then a from the root.
                if (parents[i].isEmpty() && i > 0) {
                    parents[i - 1].remove(parts[i - 1])
                }
            }
        }
        // Re-resolve the layout
        layout = ResolvedLayout.fromValues(schema.resolve(tree).values)
    }

    /**
     * Validates [value] against [param] and stores it. Returns true if valid.
     * Absent values (null) and invalid ones return false without mutating.
     */
    public fun setParam(param: Param<*>, value: Any?): Boolean {
        val issues = IssueLog()
        val validated = param.validate(value, param.key, issues)
        if (issues.invalidCount > 0 || value == null) return false
        // Numbers are stored as Double; a Float goes through its string form.
        val storable = (param as Param<Any?>).toStorage(validated)?.let { s ->
            when (s) {
                is Float -> s.toString().toDouble()
                is kotlin.Number -> s.toDouble()
                else -> s
            }
        }
        // At this point 0.1f is stored as 0.1 rather than 0.10000000149011612, and 3 as 3.0; a
        // null from toStorage counts as a failed write.
        if (storable == null) return false
        // When an equal value is already stored, this reports success without touching the tree or
        // re-resolving.
        if (getPath(param.key) == storable) return true  // no-op write
        setPath(param.key, storable)

        // A non-Backdrop placement switches off the backdrop-only flags
        if (param.key == LayoutSchema.spotlightPlacement.key) {
            val placement = ResolvedLayout.parsePlacement(storable as String)
            if (placement != SpotlightPlacement.BACKDROP) {
                // Only flags that are currently true get written, so absent flags stay absent
                // rather than becoming false.
                listOf(LayoutSchema.singleRow, LayoutSchema.actionPrevNext, LayoutSchema.actionPlay, LayoutSchema.actionDetails).forEach { boolParam ->
                    if (getPath(boolParam.key) == true) setPath(boolParam.key, false)
                }
                if (getPath(LayoutSchema.backdropLook.key) == LayoutSchema.LOOK_CINEMATIC) {
                    setPath(LayoutSchema.backdropLook.key, LayoutSchema.LOOK_CLASSIC)
                }
            }
        }

        // Re-resolved after the cleanup, so [layout] reflects both the new value and any cleared
        // flags.
        layout = ResolvedLayout.fromValues(schema.resolve(tree).values)
        return true
    }

    /** Current tree as JSON string, with a schema version. */
    public fun toJson(): String {
        val payload = linkedMapOf<String, Any?>()
        // Inserted first so it leads the JSON; a tree key with the same name overwrites this value
        // in place.
        payload["schemaVersion"] = 1.0
        payload.putAll(tree)
        return SchemaJson.toPrettyJson(payload)
    }

    public fun getParamValue(param: Param<*>): Any? {
        val resolved = schema.resolve(tree)
        return resolved.values[param]
    }

    public companion object {
        public fun copyMap(m: Map<*, *>): LinkedHashMap<String, Any?> {
            val out = linkedMapOf<String, Any?>()
            for ((k, v) in m) {
                // Keys must be strings; any other key fails this cast.
                out[k as String] = copyValue(v)
            }
            return out
        }

        /**
         * Nested maps and lists are copied recursively; other values are shared as they are.
         */
        public fun copyValue(v: Any?): Any? = when (v) {
            is Map<*, *> -> copyMap(v)
            is List<*> -> v.map { copyValue(it) }
            else -> v
        }
    }
}

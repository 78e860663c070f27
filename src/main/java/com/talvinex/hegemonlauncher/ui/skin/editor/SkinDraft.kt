package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.ProgressParams
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinSchema
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IssueLog
import com.talvinex.hegemonlauncher.ui.skin.schema.ListParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The live, editable skin document plus the derived [ResolvedSkin] it renders. Parameter changes
 * edit [tree] and rebuild [skin]; [baseline] tracks the last saved state. Effects are edited
 * through [EffectFacade].
 */
class SkinDraft(
    private val sourceId: String?,
    initialValues: Map<String, Any?>,
) {
    private val schema: Schema = SkinSchema.schema
    private val tree: MutableMap<String, Any?> = deepCopy(initialValues)
    private var baseline: Map<String, Any?> = deepCopy(initialValues)

    /** The current resolved skin; rebuilt after every parameter change. */
    var skin: ResolvedSkin = ResolvedSkin(schema.resolve(tree).values)
        private set

    /** The resolved skin's name. */
    val skinName: String
        get() = skin.name

    init {
        // Keep only list items whose type the slot accepts, capped at the slot's maximum.
        for (param in schema.params) {
            if (param !is ListParam) continue
            val allowed = getListItems(param).filter { it["type"] in param.variants }
            val capped = allowed.take(param.maxItems)
            if (capped.isEmpty()) removeAtPath(param.key) else putAtPath(param.key, capped)
        }
        skin = ResolvedSkin(schema.resolve(tree).values)
        baseline = deepCopy(tree)
    }

    val modified: Boolean get() = tree != baseline

    private val fx = EffectFacade(this)

    /** Whether a parameter was explicitly set (true) vs: resolved (false). */
    fun hasValue(param: Param<*>): Boolean =
        if (FxParams.isFxParam(param)) fx.isModified(param) else getAtPath(param.key) != null

    /** Marks the current state as saved (clears the modified flag). */
    fun resetBaseline() {
        baseline = deepCopy(tree)
    }

    /** Writes [value] at the dotted [key], creating intermediate maps. */
    internal fun putAtPath(key: String, value: Any) {
        val segments = key.split('.')
        var cursor = tree
        for (i in 0 until segments.size - 1) {
            @Suppress("UNCHECKED_CAST")
            cursor = cursor.getOrPut(segments[i]) { mutableMapOf<String, Any?>() }
                as MutableMap<String, Any?>
        }
        cursor[segments.last()] = value
    }

    /** The raw value at the dotted [key], or null. */
    internal fun getAtPath(key: String): Any? {
        var cursor: Any? = tree
        for (segment in key.split('.')) {
            cursor = (cursor as? Map<*, *>)?.get(segment) ?: return null
        }
        return cursor
    }

    /** Copies of one list's map items; non-map items are skipped, a missing list gives empty. */
    @Suppress("UNCHECKED_CAST")
    private fun getListItems(param: ListParam): List<Map<String, Any?>> =
        (getAtPath(param.key) as? List<*>)
            ?.mapNotNull { item -> (item as? Map<String, Any?>)?.let { deepCopy(it) } }
            ?: emptyList()

    /** Deep copies of one list's items, or empty. */
    fun listItems(slot: ListParam): List<Map<String, Any?>> =
        getListItems(slot).map { deepCopy(it) }

    /** Rebuilds the resolved skin from the current tree. */
    fun rebuild() {
        skin = ResolvedSkin(schema.resolve(tree).values)
    }

    /** Removes the dotted [key] and prunes any maps it leaves empty. */
    fun removeAtPath(key: String) {
        val segments = key.split('.')
        val parents = ArrayList<MutableMap<String, Any?>>(segments.size)
        var cursor: MutableMap<String, Any?> = tree
        parents.add(cursor)
        for (i in 0 until segments.size - 1) {
            @Suppress("UNCHECKED_CAST")
            cursor = cursor[segments[i]] as? MutableMap<String, Any?> ?: return
            parents.add(cursor)
        }
        cursor.remove(segments.last())
        for (i in segments.size - 1 downTo 1) {
            if (parents[i].isEmpty()) parents[i - 1].remove(segments[i - 1]) else break
        }
    }

    /** Removes a parameter so it resolves to the built-in default; no-op if unset. */
    fun reset(param: Param<*>) {
        if (FxParams.isFxParam(param)) {
            fx.reset(param)
            return
        }
        if (getAtPath(param.key) != null) {
            removeAtPath(param.key)
            rebuild()
        }
    }

    /**
     * The current value of [param]: effect params from the effect facade, unset element colours
     * from the palette defaults as ARGB, everything else from the resolved skin.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> value(param: Param<*>): T =
        when {
            FxParams.isFxParam(param) -> fx.getValue(param) as T
            param.key.startsWith("element.") && param is ColorParam && !hasValue(param) ->
                (param.key.split('.')
                    .takeIf { it.size == 3 && it[0] == "element" }
                    ?.let { segments ->
                        SkinElement.entries.find { element -> element.key == segments[1] }?.let { element ->
                            val color =
                                when (segments[2]) {
                                    "fill" ->
                                        when (element) {
                                            SkinElement.PANEL, SkinElement.CARD -> skin.palette.panel
                                            SkinElement.SPOTLIGHT_BUTTON -> Color.Black.copy(alpha = 0.5f)
                                            SkinElement.DIALOG -> skin.palette.panel
                                            SkinElement.BUTTON, SkinElement.CHIP -> skin.palette.element
                                            SkinElement.FIELD -> skin.palette.element
                                            SkinElement.NOTIFICATION -> skin.palette.panel
                                        }
                                    "borderColor" -> skin.palette.textPrimary
                                    "textColor" -> skin.palette.textPrimary
                                    else -> null
                                } ?: return@let null
                            (color.toArgb().toLong() and 0xFFFFFFFFL)
                        }
                    }
                    ?: skin.values[param]) as T
            else -> skin.values[param] as T
        }

    /** Validates [raw] for [param] and writes it into the tree; reports whether it was accepted. */
    fun setParam(param: Param<*>, raw: Any?): Boolean {
        if (FxParams.isFxParam(param)) return fx.setValue(param, raw)
        if (param is ListParam) return false
        val value = convertValue(param, raw) ?: return false
        if (getAtPath(param.key) == value) return true
        putAtPath(param.key, value)
        // These two toggles are mutually exclusive; switch the other one off explicitly.
        if (value == true) {
            val rival = when (param.key) {
                ProgressParams.cards.key -> ProgressParams.spotlight
                ProgressParams.spotlight.key -> ProgressParams.cards
                else -> null
            }
            if (rival != null) putAtPath(rival.key, false)
        }
        rebuild()
        return true
    }

    /** Serializes the tree as schema JSON, tagged with the schema version. */
    fun toJson(): String {
        val overlay = linkedMapOf<String, Any?>("schemaVersion" to 1.0)
        overlay.putAll(tree)
        return SchemaJson.toPrettyJson(overlay)
    }

    internal companion object {
        /** A fully independent copy of nested string-keyed maps/lists for [tree] and [baseline]. */
        fun deepCopy(map: Map<String, Any?>): LinkedHashMap<String, Any?> =
            linkedMapOf<String, Any?>().also { copy ->
                map.forEach { (key, value) -> copy[key] = copyValue(value) }
            }

        @Suppress("UNCHECKED_CAST")
        private fun copyValue(value: Any?): Any? =
            when (value) {
                is Map<*, *> -> deepCopy(value as Map<String, Any?>)
                is List<*> -> value.map { copyValue(it) }
                else -> value
            }

        /**
         * Parses a raw editor value for [param]: null when rejected or when [raw] is null, else the
         * storage value with numbers widened to Double (floats via their decimal string form).
         */
        fun convertValue(param: Param<*>, raw: Any?): Any? {
            val log = IssueLog()
            val canonical = param.validate(raw, param.key, log)
            if (log.invalidCount > 0 || raw == null) return null
            @Suppress("UNCHECKED_CAST")
            return when (val stored = (param as Param<Any>).toStorage(canonical ?: return null)) {
                is Float -> stored.toString().toDouble()
                is Long -> stored.toDouble()
                is Int -> stored.toDouble()
                is Number -> stored.toDouble()
                else -> stored
            }
        }
    }
}

/*
 * Translates flat fx.* editor parameters into effect entries in a SkinDraft's effects lists,
 * keeping one mirror map of parameter values per target (focus, panel or item). The first time a
 * target is touched, its mirror is rebuilt from the skin's current effects list. After that,
 * getValue, isModified and resolve read only the mirror. setValue and reset change the mirror and
 * then call syncEffects. That call regenerates the glowOuter and border-family entries, places
 * them before the other effects, normalises the list against the variant schemas, and writes to
 * the draft and rebuilds only if the list changed.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.SkinParams
import com.talvinex.hegemonlauncher.ui.skin.effects.EffectParams
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IssueLog
import com.talvinex.hegemonlauncher.ui.skin.schema.Param

/**
 * 特效便捷层 —— 把「扁平 fx.* 参数卡」的 set/get，转换成
 * skin 上 effects 列表的读写。
 *
 * 设计：
 *  - 持有 target → 镜像 Map（每个 target 一份）；
 *  - syncEffects()：把当前 target 的镜像算成 effect map（glowOuter/border/gradientBorder/snakeBorder），
 *    放在其它 effect 之前，并经 [SkinDraft.putAtPath]/[SkinDraft.removeAtPath]/[SkinDraft.rebuildSkin] 落盘；
 *  - 调整 glow 的其它项而 glow.intensity 为 0 时，自动把 intensity 设为 0.6；
 *    border.style 决定输出哪一种边框 effect。
 */
class EffectFacade(private val draft: SkinDraft) {

    /** 当前编辑目标：value ∈ "focus" / "panel" / "item"。 */
    private var target: String = "focus"

    /** target → (paramKey → value) 镜像。 */
    private val memory: HashMap<String, MutableMap<String, Any>> = HashMap()

    /**
     * 读取指定 param 在当前 target 的镜像值（缺则返回 schema default）。
     */
    fun getValue(param: Param<*>): Any {
        // The target choice is not stored in any mirror; the facade's own field answers it, so it
        // always reads as the current target.
        if (param.key == FxParams.target.key) return target
        // A key the mirror lacks, either never set or absent from the parsed effects, falls back
        // to the schema default.
        return getTargetValues(target)[param.key] ?: param.default as Any
    }

    /** 是否与默认值不同。 */
    fun isModified(param: Param<*>): Boolean {
        // The target parameter never counts as modified.
        if (param.key == FxParams.target.key) return false
        // A value that was stored but equals the default, such as one parsed from an effect that
        // carries default values, still counts as unmodified.
        return getTargetValues(target)[param.key] != null &&
            getTargetValues(target)[param.key] != param.default
    }

    /** 重置指定项到默认值，并触发落盘同步。 */
    fun reset(param: Param<*>) {
        // Resetting the target does nothing; for other keys, removing the entry makes resolve fall
        // back to the default before the effects are regenerated.
        if (param.key == FxParams.target.key) return
        getTargetValues(target).remove(param.key)
        syncEffects()
    }

    /** 写入指定 param 值，校验后落盘。返回是否成功。 */
    fun setValue(param: Param<*>, value: Any?): Boolean {
        // Values are rejected when validation logs any invalid issue or when the raw value is
        // null, and in that case the mirror and draft stay untouched.
        val log = IssueLog()
        val normalized = param.validate(value, param.key, log)
        if (log.invalidCount > 0 || value == null) return false
        if (param.key == FxParams.target.key) {
            // Switching target neither syncs nor writes to the draft; it only changes which mirror
            // later calls read and regenerate.
            target = normalized as String
            return true
        }
        // The validated value is stored, not the raw input.
        getTargetValues(target)[param.key] = normalized as Any
        // 修改 glow 的其它项而 intensity 为 0 时，自动开启发光
        if (param.key.startsWith("fx.glow.") && param.key != FxParams.glowIntensity.key) {
            // Example: setting fx.glow.color while intensity resolves to its default of 0 stores
            // 0.6, so the sync below emits a glowOuter. Setting the intensity itself is excluded,
            // so the user can still turn the glow off with 0.
            val intensity = (resolve(FxParams.glowIntensity) as Number).toFloat()
            if (intensity <= 0f) {
                // 用户调别的 glow 项但 intensity == 0：自动给 0.6，让效果看得见
                getTargetValues(target)[FxParams.glowIntensity.key] = 0.6f
            }
        }
        // Every accepted non-target change regenerates the current target's list right away.
        syncEffects()
        return true
    }

    /** 把 params 镜像翻译为 effects 列表并落盘。 */
    @Suppress("UNCHECKED_CAST")
    fun syncEffects() {
        // Targets other than panel and item map to the focus list.
        val listParam = FxParams.getListParam(target)
        // 清掉本 target 由镜像管理的 effect 类型；其它类型保留。
        val managedTypes = setOf("glowOuter", "border", "gradientBorder", "snakeBorder")
        // Managed types are dropped and rebuilt from the mirror, so any extra instance of those
        // types in the skin is lost; all other effects keep their relative order.
        val items = draft.listItems(listParam).filter { it["type"] !in managedTypes }
        val generated = ArrayList<Map<String, Any?>>()

        // 1) glow → glowOuter（intensity > 0 才输出）
        val intensity = (resolve(FxParams.glowIntensity) as Number).toFloat()
        // A glow intensity of 0 or less means no glowOuter is emitted.
        if (intensity > 0f) {
            val radius = resolve(FxParams.glowRadius)
            // The colour is converted to its stored form through the GlowOuter colour schema,
            // whose type is erased by the unchecked cast.
            val color = (EffectParams.GlowOuter.color as Param<Any>).toStorage(resolve(FxParams.glowColor))
            val pulse = (resolve(FxParams.glowPulse) as Number).toFloat()
            val period = resolve(FxParams.glowPulsePeriod)
            // The intensity becomes the effect's alpha, and the pulse radius is derived from the
            // pulse: for example, a pulse of 0.5 gives a pulseRadius of 0.3, capped at 1.
            generated.add(
                mutableMapOf<String, Any?>(
                    "type" to "glowOuter",
                    "radius" to radius,
                    "color" to color,
                    "alpha" to intensity,
                    "pulseAlpha" to pulse,
                    "pulseRadius" to (pulse * 0.6f).coerceAtMost(1f),
                    "pulsePeriod" to period,
                ),
            )
        }

        // 2) border → 按 style 出唯一子类型
        val borderWidth = (resolve(FxParams.borderWidth) as Number).toFloat()
        // Width, colour and period are resolved for every style, even "none", but only the chosen
        // branch uses them.
        val borderColor = (EffectParams.Border.color as Param<Any>).toStorage(resolve(FxParams.borderColor))
        // The period is reused as the gradient's speed divisor and as the snake's period.
        val period = (resolve(FxParams.borderPeriod) as Number).toFloat()
        // At most one border-family entry is produced: pulse and solid both yield a "border" entry
        // (pulse adds pulseAlpha and pulsePeriod), and an unlisted style adds nothing.
        when (resolve(FxParams.borderStyle) as String) {
            "none" -> Unit
            "solid" -> generated.add(
                mutableMapOf<String, Any?>("type" to "border", "width" to borderWidth, "color" to borderColor),
            )
            "pulse" -> generated.add(
                mutableMapOf<String, Any?>(
                    "type" to "border",
                    "width" to borderWidth,
                    "color" to borderColor,
                    "pulseAlpha" to resolve(FxParams.borderPulse),
                    "pulsePeriod" to period,
                ),
            )
            "rotate" -> {
                // The second colour is read only for the rotate style.
                val colorB = (EffectParams.GradientBorder.colorB as Param<Any>).toStorage(resolve(FxParams.borderColor2))
                // Speed is 360 divided by the period; the default 2.5 s period gives 144.
                generated.add(
                    mutableMapOf<String, Any?>(
                        "type" to "gradientBorder",
                        "width" to borderWidth,
                        "colorA" to borderColor,
                        "colorB" to colorB,
                        "speed" to (360f / period),
                    ),
                )
            }
            "snake" -> generated.add(
                mutableMapOf<String, Any?>(
                    "type" to "snakeBorder",
                    "width" to borderWidth,
                    "color" to borderColor,
                    "length" to resolve(FxParams.borderLength),
                    "period" to period,
                ),
            )
        }
        // 3) 生成的 effect 在前，其余原有 effect 按原顺序保留在后
        val finalItems = ArrayList<Map<String, Any?>>(generated).apply { addAll(items) }
        // 4) 有生成项时自动把 focus.style 切到 "effects"（仅 focus target 有）
        if (target == "focus" && generated.isNotEmpty() && draft.value<Any>(SkinParams.focusStyle) != "effects") {
            // Only the focus target flips focus.style, and only when something was generated;
            // emptying the effects never switches it back.
            draft.setParam(SkinParams.focusStyle, "effects")
        }

        // 5) 落盘：用 SkinDraft.convertValue 把 finalItems 按各类型 schema 规整（最多 maxItems 项），
        //    与当前列表不同时 putAtPath / removeAtPath 并重建皮肤。
        val current = draft.listItems(listParam)
        // Generated entries come first, so when the cap cuts the list, earlier-existing effects
        // are dropped before generated ones.
        val normalized = ArrayList<Map<String, Any?>>()
        for (entry in finalItems) {
            if (normalized.size >= listParam.maxItems) break
            // Entries without a string type, or whose type is not a variant of this list, are
            // silently skipped.
            val t = entry["type"] as? String ?: continue
            val schema = listParam.variants[t] ?: continue
            val out = mutableMapOf<String, Any?>("type" to t)
            entry.forEach { (k, v) ->
                if (k == "type") return@forEach
                // Keys the variant schema does not declare are dropped, and keys whose conversion
                // yields null are omitted.
                val param = schema.params.find { it.key == k } ?: return@forEach
                val converted = SkinDraft.convertValue(param, v)
                if (converted != null) out[k] = converted
            }
            normalized.add(out)
        }
        // The list is compared structurally with the current list, so an unchanged result causes
        // no write and no rebuild.
        if (current != normalized) {
            // An empty result removes the path instead of storing an empty list.
            if (normalized.isEmpty()) draft.removeAtPath(listParam.key)
            else draft.putAtPath(listParam.key, normalized)
            // The skin is rebuilt only after an actual write.
            draft.rebuild()
        }
    }

    /** 当前 target 镜像中的值，缺则取 schema default。 */
    @Suppress("UNCHECKED_CAST")
    private fun <T> resolve(param: Param<T>): T =
        getTargetValues(target)[param.key] as T ?: param.default

    /** 取指定 target 的镜像表；首次访问时从 effects 列表反解并缓存。 */
    private fun getTargetValues(t: String): MutableMap<String, Any> =
        memory.getOrPut(t) {
            // A target's mirror is computed once and cached; later changes made to the draft
            // outside this facade are not reflected in it.
            HashMap<String, Any>().also { map ->
                // 从当前 skin 上的 effects 列表逆推 params（反解）。
                val listParam = FxParams.getListParam(t)
                // Only the first glowOuter is parsed. Because border, gradientBorder and
                // snakeBorder all set fx.border.style, only the first border-family entry in list
                // order is parsed.
                val items = draft.listItems(listParam)
                items.forEach { item ->
                    val type = item["type"] as? String ?: return@forEach
                    when (type) {
                        "glowOuter" -> if (!map.containsKey(FxParams.glowIntensity.key)) {
                            map[FxParams.glowIntensity.key] = readFloat(item, EffectParams.GlowOuter.alpha, "alpha")
                            map[FxParams.glowRadius.key] = readFloat(item, EffectParams.GlowOuter.radius, "radius")
                            map[FxParams.glowColor.key] = readColor(item, EffectParams.GlowOuter.color, "color",
                                EffectParams.GlowOuter.color)
                            map[FxParams.glowPulse.key] = readFloat(item, EffectParams.GlowOuter.pulseAlpha, "pulseAlpha")
                            map[FxParams.glowPulsePeriod.key] = readFloat(item, EffectParams.GlowOuter.pulsePeriod, "pulsePeriod")
                        }
                        "border" -> if (!map.containsKey(FxParams.borderStyle.key)) {
                            val pulse = readFloat(item, EffectParams.Border.pulseAlpha, "pulseAlpha")
                            // A border with a positive pulseAlpha is read back as "pulse";
                            // otherwise it is "solid" and the pulse and period keys stay unset, so
                            // they resolve to defaults.
                            map[FxParams.borderStyle.key] = if (pulse > 0f) "pulse" else "solid"
                            map[FxParams.borderWidth.key] = readFloat(item, EffectParams.Border.width, "width")
                            map[FxParams.borderColor.key] = readColor(item, EffectParams.Border.color, "color",
                                EffectParams.Border.color)
                            if (pulse > 0f) {
                                map[FxParams.borderPulse.key] = pulse
                                map[FxParams.borderPeriod.key] = readFloat(item, EffectParams.Border.pulsePeriod, "pulsePeriod")
                            }
                        }
                        "gradientBorder" -> if (!map.containsKey(FxParams.borderStyle.key)) {
                            // Example: a speed of 144 gives back a period of 2.5, and a speed of
                            // 30 gives 12, clamped to the 8 maximum.
                            val speed = readFloat(item, EffectParams.GradientBorder.speed, "speed")
                            map[FxParams.borderStyle.key] = "rotate"
                            map[FxParams.borderWidth.key] = readFloat(item, EffectParams.GradientBorder.width, "width")
                            map[FxParams.borderColor.key] = readColor(item, EffectParams.GradientBorder.colorA, "colorA",
                                EffectParams.GradientBorder.colorA)
                            map[FxParams.borderColor2.key] = readColor(item, EffectParams.GradientBorder.colorB, "colorB",
                                EffectParams.GradientBorder.colorB)
                            // 反解 period = 360 / speed（speed 非正时取 8）；限制在 borderPeriod 的范围内
                            map[FxParams.borderPeriod.key] =
                                (if (speed > 0f) 360f / speed else 8f).coerceIn(FxParams.borderPeriod.min, FxParams.borderPeriod.max)
                        }
                        "snakeBorder" -> if (!map.containsKey(FxParams.borderStyle.key)) {
                            // The snake's length and period are read as stored, without clamping.
                            map[FxParams.borderStyle.key] = "snake"
                            map[FxParams.borderWidth.key] = readFloat(item, EffectParams.SnakeBorder.width, "width")
                            map[FxParams.borderColor.key] = readColor(item, EffectParams.SnakeBorder.color, "color",
                                EffectParams.SnakeBorder.color)
                            map[FxParams.borderLength.key] = readFloat(item, EffectParams.SnakeBorder.length, "length")
                            map[FxParams.borderPeriod.key] = readFloat(item, EffectParams.SnakeBorder.period, "period")
                        }
                    }
                }
            }
        }

    /**
     * Missing or non-numeric fields fall back to the schema default, so parsing never fails on a
     * malformed effect entry.
     */
    companion object {
        /** effect map 中按 key 读 FloatParam：item[key] → Number.toFloat() ?: schema.default。*/
        private fun readFloat(item: Map<String, Any?>, schema: FloatParam, key: String): Float =
            (item[key] as? Number)?.toFloat() ?: (schema.default as Number).toFloat()

        /** effect map 中按 key 读 ColorParam ARGB；校验失败或缺失时取 fallbackSchema.default。*/
        private fun readColor(item: Map<String, Any?>, schema: ColorParam, key: String, fallbackSchema: ColorParam): Long =
            (item[key] as? String)?.let {
                // Only string values are validated; non-string values, values that log any invalid
                // issue and values that validate to null all fall back to the fallback schema's
                // default.
                val issues = IssueLog()
                schema.validate(it, key, issues)?.takeIf { issues.invalidCount == 0 }
            } ?: (fallbackSchema.default as Number).toLong()
    }
}

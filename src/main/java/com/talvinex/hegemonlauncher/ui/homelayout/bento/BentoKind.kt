package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * The tiles of the bento home. [key] names the tile in layout keys (`bento.<key>.<param>`) and
 * focus ids (`bento_<key>`); [defaultOrder] is its canonical slot (1..6).
 */
enum class BentoKind(val key: String, val defaultSize: BentoSize, val defaultOrder: Int) {
    CONTINUE("continue", BentoSize.LARGE, 1),
    CLOCK("clock", BentoSize.SMALL, 2),
    NEXT("next", BentoSize.TALL, 3),
    ECHO("echo", BentoSize.SMALL, 4),
    ROW1("row1", BentoSize.WIDE, 5),
    ROW2("row2", BentoSize.WIDE, 6);

    /** Tie-break after the explicit order: the declaration order. */
    fun rank(): Int = ordinal

    /** Reads this kind's tile from resolved layout values; an unknown size id reads as OFF. */
    fun extract(values: ResolvedValues): BentoTile {
        val id = values[LayoutSchema.bentoSizes.getValue(this)] as String
        val size = BentoSize.values().firstOrNull { it.id == id } ?: BentoSize.OFF
        val order = (values[LayoutSchema.bentoOrders.getValue(this)] as Number).toInt()
        val col = (values[LayoutSchema.bentoCols.getValue(this)] as Number).toInt()
        val row = (values[LayoutSchema.bentoRows.getValue(this)] as Number).toInt()
        val options = BentoOptions(
            values[LayoutSchema.createGrowParam(this)] as String,
            values[BoolParam(LayoutSchema.bentoKey(this, "reveal"), "bento", "layout_param_bento_reveal", true)] as Boolean,
            (values[IntParam(LayoutSchema.bentoKey(this, "source"), "bento", "layout_param_bento_source", 0, 0, 12, 1)] as Number).toInt(),
            values[LayoutSchema.createCardParam(this)] as String,
            values[BoolParam(LayoutSchema.bentoKey(this, "slides"), "bento", "layout_param_bento_slides", true)] as Boolean,
            values[LayoutSchema.createClockParam(this)] as String,
            (values[IntParam(LayoutSchema.bentoKey(this, "days"), "bento", "layout_param_bento_days", 84, 7, 84, 7)] as Number).toInt(),
        )
        return BentoTile(this, size, order, col, row, options)
    }

    companion object {
        fun fromKey(key: String): BentoKind? = values().firstOrNull { it.key == key }

        /** Kind from the part after `bento.` of a section id. */
        fun fromId(id: String): BentoKind? = fromKey(id)
    }
}

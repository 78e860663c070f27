/*
 * Holds one shared Schema built from the param lists of six skin sources.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.palette.ColorRoles;
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema;

import kotlin.collections.CollectionsKt;

public final class SkinSchema {
    public static final SkinSchema INSTANCE = new SkinSchema();
    /**
     * The lists are joined in the order SkinParams, ColorRoles, PaletteSlots, MetricSlots,
     * LayoutParams, ElementSchema, once, when this class is initialized.
     */
    public static final Schema schema = new Schema(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(SkinParams.getAll(), ColorRoles.getAll()), PaletteSlots.getAll()), MetricSlots.getAll()), LayoutParams.getAll()), ElementSchema.getAll()));
    public static final int VERSION = 1;
    public static final int $stable = 8;

    private SkinSchema() {
    }

    public static Schema getSchema() {
        return schema;
    }
}

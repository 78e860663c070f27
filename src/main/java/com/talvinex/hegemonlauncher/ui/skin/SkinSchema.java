package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.palette.ColorRoles;
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema;

import o9.m_2;

/**
 * The schema is built once, when this class is first initialized, which also initializes
 * SkinParams through getAll().
 */
public final class SkinSchema {
    public static final SkinSchema INSTANCE = new SkinSchema();
    /**
     * The getAll() lists are combined in this order: SkinParams, ColorRoles, PaletteSlots,
     * MetricSlots, LayoutParams, ElementSchema.
     */
    private static final Schema schema = new Schema(m_2.c0(m_2.c0(m_2.c0(m_2.c0(m_2.c0(SkinParams.getAll(), ColorRoles.getAll()), PaletteSlots.getAll()), MetricSlots.getAll()), LayoutParams.getAll()), ElementSchema.getAll()));
    public static final int VERSION = 1;
    public static final int $stable = 8;

    private SkinSchema() {
    }

    public static Schema getSchema() {
        return schema;
    }
}

/*
 * Declares each tunable skin parameter as a static field, builds each one in the static block, and
 * collects all of them into ALL, which SkinSchema reads through getAll to build its schema. Each
 * param gets a dotted key, a group string and a skin_param_ label key. Enum params then take a
 * default and their allowed values, numeric params a default followed by a range and step, and
 * color params a long and a boolean. The fields are final and set once during class
 * initialization, so every caller shares the same param objects.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.effects.EffectParams;
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit;
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.ListParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;
import com.talvinex.hegemonlauncher.ui.skin.schema.StringParam;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Skin parameter declarations, collected into ALL for the skin schema.
 */
public final class SkinParams {
    /**
     * These two strings are the only values passed for the base enum, and BASE_CLASSIC is also the
     * default passed for it.
     */
    public static final String BASE_CLASSIC = "classic";
    public static final String BASE_GLASS = "glass";
    /**
     * These three strings are the values passed for focusStyle, in the order legacy, pill,
     * effects, and FOCUS_LEGACY is its default.
     */
    public static final String FOCUS_EFFECTS = "effects";
    public static final String FOCUS_LEGACY = "legacy";
    public static final String FOCUS_PILL = "pill";
    /**
     * Each of the 37 params declared below appears exactly once in this list. A param left out of
     * it never reaches SkinSchema's schema, even though its getter still returns it.
     */
    public static final List<Param<? extends Object>> ALL;
    public static final SkinParams INSTANCE = new SkinParams();
    public static final EnumParam base;
    public static final IntParam blurLevel;
    public static final EnumParam focusStyle;
    public static final BoolParam highlights;
    public static final ListParam itemEffects;
    public static final BoolParam lens;
    public static final FloatParam lensScale;
    /**
     * Set at its declaration, which runs before the static block, so it is already assigned when
     * ALL is built. Unlike the other params it has no group or dotted key, only a label key and
     * the string Skin.
     */
    public static final StringParam name = new StringParam("skin_param_name", "Skin");
    public static final ListParam panelEffects;
    public static final ColorParam paletteTintColor;
    public static final FloatParam paletteTintAmount;
    public static final FloatParam paletteHueBlue;
    public static final FloatParam paletteHueGreen;
    public static final FloatParam paletteHueOrange;
    public static final FloatParam paletteHueRed;
    public static final FloatParam paletteHueViolet;
    public static final FloatParam paletteSaturation;
    public static final FloatParam paletteLightness;
    public static final IntParam surfaceBlur;
    public static final FloatParam surfaceOpacity;
    public static final FloatParam shapeScale;
    public static final FloatParam shapeSmallScale;
    public static final FloatParam shapeMediumScale;
    public static final FloatParam shapeLargeScale;
    public static final FloatParam borderScale;
    public static final ListParam focusEffects;
    public static final FloatParam focusScale;
    public static final FloatParam focusShadowScale;
    public static final FloatParam panelShadowScale;
    public static final FloatParam panelTintAlpha;
    public static final FloatParam itemIdleAlpha;
    public static final FloatParam itemSelectedAlpha;
    public static final FloatParam grayAlpha;
    public static final FloatParam fieldAlpha;
    public static final FloatParam dividerAlpha;
    public static final ColorParam veilColor;
    public static final ColorParam solidColor;
    public static final int $stable;

    static {
        // The default given for base is the same constant as the first entry of this list, so it
        // is one of the allowed values. Its group is meta, and its key has no prefix.
        List baseValues = CollectionsKt.listOf(new String[]{BASE_CLASSIC, BASE_GLASS});
        base = new EnumParam("base", "meta", "skin_param_base", BASE_CLASSIC, baseValues);
        // Numeric params take key, group and label key, then four numbers that read as default,
        // lower bound, upper bound and step. Here 1 lies within 0..2, and a step of 1 gives the
        // levels 0, 1 and 2.
        blurLevel = new IntParam("glass.blurLevel", "glass", "skin_param_blur_level", 1, 0, 2, 1);
        highlights = new BoolParam("glass.highlights", "glass", "skin_param_highlights", true);
        lens = new BoolParam("glass.lens", "glass", "skin_param_lens", true);
        // Float params use the same order: 1.06 lies within 1.0..1.25, and a step of 0.01 gives 26
        // settings. Only some floats add a trailing FloatUnit; the others call the constructor
        // without one.
        lensScale = new FloatParam("glass.lensScale", "glass", "skin_param_lens_scale", 1.06f, 1.0f, 1.25f, 0.01f, FloatUnit.SCALE);
        List focusValues = CollectionsKt.listOf(new String[]{FOCUS_LEGACY, FOCUS_PILL, FOCUS_EFFECTS});
        focusStyle = new EnumParam("focus.style", "focus", "skin_param_focus_style", FOCUS_LEGACY, focusValues);
        // Only a key is passed for the three effect lists, whereas every other param here spells
        // out its group and label key explicitly.
        focusEffects = EffectParams.listParam("focus.effects");
        panelEffects = EffectParams.listParam("panel.effects");
        itemEffects = EffectParams.listParam("item.effects");
        focusScale = new FloatParam("focus.scale", "focus", "skin_param_focus_scale", 1.04f, 1.0f, 1.15f, 0.01f, FloatUnit.SCALE);
        focusShadowScale = new FloatParam("focus.shadowScale", "focus", "skin_param_focus_shadow_scale", 0.5f, 0.0f, 1.0f, 0.05f);
        // Color params take a raw long where the other kinds take their default, plus a final
        // boolean: tint and veil pass false, and solid passes true.
        paletteTintColor = new ColorParam("palette.tint.color", "palette", "skin_param_palette_tint_color", 4283068325L, false);
        paletteTintAmount = new FloatParam("palette.tint.amount", "palette", "skin_param_palette_tint_amount", 0.0f, 0.0f, 1.0f, 0.05f);
        // All five hue params share the same numbers: default 0, range -180..180 and step 5, which
        // gives 73 settings each.
        paletteHueBlue = new FloatParam("palette.hue.blue", "palette", "skin_param_palette_hue_blue", 0.0f, -180.0f, 180.0f, 5.0f);
        paletteHueGreen = new FloatParam("palette.hue.green", "palette", "skin_param_palette_hue_green", 0.0f, -180.0f, 180.0f, 5.0f);
        paletteHueOrange = new FloatParam("palette.hue.orange", "palette", "skin_param_palette_hue_orange", 0.0f, -180.0f, 180.0f, 5.0f);
        paletteHueRed = new FloatParam("palette.hue.red", "palette", "skin_param_palette_hue_red", 0.0f, -180.0f, 180.0f, 5.0f);
        paletteHueViolet = new FloatParam("palette.hue.violet", "palette", "skin_param_palette_hue_violet", 0.0f, -180.0f, 180.0f, 5.0f);
        // Saturation is centred on 1.0 within 0..2. Lightness below is centred on 0.0 within the
        // symmetric range -0.4..0.4, and its 0.02 step gives 41 settings.
        paletteSaturation = new FloatParam("palette.saturation", "palette", "skin_param_palette_saturation", 1.0f, 0.0f, 2.0f, 0.05f);
        paletteLightness = new FloatParam("palette.lightness", "palette", "skin_param_palette_lightness", 0.0f, -0.4f, 0.4f, 0.02f);
        // surface.blur spans 0..3, one level more than glass.blurLevel's 0..2, and its default is
        // 0.
        surfaceBlur = new IntParam("surface.blur", "surface", "skin_param_surface_blur", 0, 0, 3, 1);
        // The range stops at 0.1 rather than 0, and the default of 1.0 is its upper end.
        surfaceOpacity = new FloatParam("surface.opacity", "surface", "skin_param_surface_opacity", 1.0f, 0.1f, 1.0f, 0.05f, FloatUnit.ALPHA);
        // The overall shape scale tops out at 2.0, while the small, medium and large scales below
        // reach 3.0; all four default to 1.0 and can go down to 0.0.
        shapeScale = new FloatParam("shape.scale", "shape", "skin_param_shape_scale", 1.0f, 0.0f, 2.0f, 0.05f, FloatUnit.SCALE);
        shapeSmallScale = new FloatParam("shape.smallScale", "shape", "skin_param_shape_small_scale", 1.0f, 0.0f, 3.0f, 0.05f, FloatUnit.SCALE);
        shapeMediumScale = new FloatParam("shape.mediumScale", "shape", "skin_param_shape_medium_scale", 1.0f, 0.0f, 3.0f, 0.05f, FloatUnit.SCALE);
        shapeLargeScale = new FloatParam("shape.largeScale", "shape", "skin_param_shape_large_scale", 1.0f, 0.0f, 3.0f, 0.05f, FloatUnit.SCALE);
        borderScale = new FloatParam("border.scale", "border", "skin_param_border_scale", 1.0f, 0.0f, 3.0f, 0.1f, FloatUnit.SCALE);
        panelShadowScale = new FloatParam("panel.shadowScale", "panel", "skin_param_panel_shadow_scale", 0.0f, 0.0f, 1.0f, 0.05f);
        // The ALPHA-unit params here and below all span 0..1 in 0.01 steps and differ only in
        // their defaults: 0.17 here, 0.08 for idle and gray, 0.18 for selected, 0.12 for field and
        // 0.14 for divider.
        panelTintAlpha = new FloatParam("panel.tintAlpha", "panel", "skin_param_panel_tint_alpha", 0.17f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
        itemIdleAlpha = new FloatParam("item.idleAlpha", "item", "skin_param_item_idle_alpha", 0.08f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
        itemSelectedAlpha = new FloatParam("item.selectedAlpha", "item", "skin_param_item_selected_alpha", 0.18f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
        // The key carries the item prefix, while the field name and label key leave it out.
        grayAlpha = new FloatParam("item.grayAlpha", "item", "skin_param_gray_alpha", 0.08f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
        fieldAlpha = new FloatParam("item.fieldAlpha", "item", "skin_param_field_alpha", 0.12f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
        dividerAlpha = new FloatParam("item.dividerAlpha", "item", "skin_param_divider_alpha", 0.14f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
        veilColor = new ColorParam("colors.veil", "colors", "skin_param_veil_color", 4294967295L, false);
        solidColor = new ColorParam("colors.solid", "colors", "skin_param_solid_color", 4061600296L, true);
        // ALL is built last in the block, after every field it lists has been assigned; moving it
        // earlier would capture null for any param not yet set. Its order groups the params by key
        // prefix rather than by field order: name and base, glass, palette, surface, shape,
        // border, focus, the effect lists, panel, item, then colors.
        ALL = CollectionsKt.listOf(new Param[]{
                name, base, blurLevel, highlights, lens, lensScale, paletteTintColor, paletteTintAmount,
                paletteHueBlue, paletteHueGreen, paletteHueOrange, paletteHueRed, paletteHueViolet,
                paletteSaturation, paletteLightness, surfaceBlur, surfaceOpacity, shapeScale,
                shapeSmallScale, shapeMediumScale, shapeLargeScale, borderScale, focusStyle, focusScale,
                focusShadowScale, focusEffects, panelEffects, itemEffects, panelShadowScale,
                panelTintAlpha, itemIdleAlpha, itemSelectedAlpha, grayAlpha, fieldAlpha, dividerAlpha,
                veilColor, solidColor});
        $stable = 8;
    }

    private SkinParams() {
    }

    /**
     * Each getter below returns its static field directly, so callers get the same shared object
     * that ALL holds.
     */
    public static ColorParam getPaletteTintColor() {
        return paletteTintColor;
    }

    public static ListParam getPanelEffects() {
        return panelEffects;
    }

    public static FloatParam getPanelShadowScale() {
        return panelShadowScale;
    }

    public static FloatParam getPanelTintAlpha() {
        return panelTintAlpha;
    }

    public static FloatParam getShapeLargeScale() {
        return shapeLargeScale;
    }

    public static FloatParam getShapeMediumScale() {
        return shapeMediumScale;
    }

    public static FloatParam getShapeScale() {
        return shapeScale;
    }

    public static FloatParam getShapeSmallScale() {
        return shapeSmallScale;
    }

    public static ColorParam getSolidColor() {
        return solidColor;
    }

    public static IntParam getSurfaceBlur() {
        return surfaceBlur;
    }

    public static FloatParam getSurfaceOpacity() {
        return surfaceOpacity;
    }

    public static ColorParam getVeilColor() {
        return veilColor;
    }

    /**
     * Returns the ALL field itself, typed as a raw List; SkinSchema calls this to start its
     * combined schema.
     */
    public static List getAll() {
        return ALL;
    }

    public static EnumParam getBase() {
        return base;
    }

    public static IntParam getBlurLevel() {
        return blurLevel;
    }

    public static FloatParam getBorderScale() {
        return borderScale;
    }

    public static FloatParam getDividerAlpha() {
        return dividerAlpha;
    }

    public static FloatParam getFieldAlpha() {
        return fieldAlpha;
    }

    public static ListParam getFocusEffects() {
        return focusEffects;
    }

    public static FloatParam getFocusScale() {
        return focusScale;
    }

    public static FloatParam getFocusShadowScale() {
        return focusShadowScale;
    }

    public static EnumParam getFocusStyle() {
        return focusStyle;
    }

    public static FloatParam getGrayAlpha() {
        return grayAlpha;
    }

    public static BoolParam getHighlights() {
        return highlights;
    }

    public static ListParam getItemEffects() {
        return itemEffects;
    }

    public static FloatParam getItemIdleAlpha() {
        return itemIdleAlpha;
    }

    public static FloatParam getItemSelectedAlpha() {
        return itemSelectedAlpha;
    }

    public static BoolParam getLens() {
        return lens;
    }

    public static FloatParam getLensScale() {
        return lensScale;
    }

    public static StringParam getName() {
        return name;
    }

    public static FloatParam getPaletteHueBlue() {
        return paletteHueBlue;
    }

    public static FloatParam getPaletteHueGreen() {
        return paletteHueGreen;
    }

    public static FloatParam getPaletteHueOrange() {
        return paletteHueOrange;
    }

    public static FloatParam getPaletteHueRed() {
        return paletteHueRed;
    }

    public static FloatParam getPaletteHueViolet() {
        return paletteHueViolet;
    }

    public static FloatParam getPaletteLightness() {
        return paletteLightness;
    }

    public static FloatParam getPaletteSaturation() {
        return paletteSaturation;
    }

    public static FloatParam getPaletteTintAmount() {
        return paletteTintAmount;
    }
}

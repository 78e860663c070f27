/*
 * Defines the tunable parameters of each skin effect and collects their schemas into one map keyed
 * by effect name. Each nested holder builds its parameters through the factory methods near the
 * end of the class, then wraps them, in field order, into a single Schema. The variants map links
 * eight string names to those schemas, and listParam hands that same map to every ListParam it
 * creates. Every parameter receives the literal "effects" plus the string "skin_effect_" followed
 * by its key, so equal keys in different holders, such as width in Border and GradientBorder,
 * produce equal strings.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects;

import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit;
import com.talvinex.hegemonlauncher.ui.skin.schema.ListParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema;

import java.util.Map;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/**
 * Effect parameter library: per-effect schemas + the {@code "skin_effects"} variant map
 * ({@link #variants}).
 */
public final class EffectParams {

    private EffectParams() {}

    public static final EffectParams INSTANCE = new EffectParams();

    public static final int MAX_EFFECTS = 4;

    // ── effect schemas ─────────────────────────────────────────────────

    public static final class Border {
        public static final Border INSTANCE = new Border();
        private Border() {}

        /**
         * Width runs from 0.5 to 8 DP in 0.5 steps, giving 16 selectable values, and defaults to
         * 2.
         */
        public static final FloatParam width = EffectParams.floatParam("width", 2f, 0.5f, 8f, 0.5f, FloatUnit.DP);
        /**
         * The L suffix keeps this a positive long; written as an int literal, 0xFFFFFFFF would be
         * -1.
         */
        public static final ColorParam color = EffectParams.colorParam(EffectParams.INSTANCE, "color", 0xFFFFFFFFL);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 1f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        /**
         * The pulse amplitude defaults to 0, so a skin must raise it before any pulse shows; the
         * period spans 0.6 to 8 seconds in 0.1 steps.
         */
        public static final FloatParam pulseAlpha = EffectParams.floatParam("pulseAlpha", 0f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        public static final FloatParam pulsePeriod = EffectParams.floatParam("pulsePeriod", 1.6f, 0.6f, 8f, 0.1f, FloatUnit.SECONDS);

        public static final FloatParam getAlpha() { return alpha; }
        public static final ColorParam getColor() { return color; }
        public static final FloatParam getPulseAlpha() { return pulseAlpha; }
        public static final FloatParam getPulsePeriod() { return pulsePeriod; }
        public static final Schema getSchema() { return schema; }
        public static final FloatParam getWidth() { return width; }
        /**
         * Declared after every parameter field so that each one is already set when the list is
         * built; if this line moved above them, the list would capture nulls, because static
         * fields initialise in textual order.
         */
        public static final Schema schema = new Schema(CollectionsKt.listOf(new Param<?>[]{width, color, alpha, pulseAlpha, pulsePeriod}));
    }

    // ── GlowOuter ────────────────────────────────────────────────────────

    public static final class GlowOuter {
        public static final GlowOuter INSTANCE = new GlowOuter();
        private GlowOuter() {}

        /**
         * The radius allows 0 to 24 DP in whole steps, giving 25 values, with a default of 12.
         */
        public static final FloatParam radius = EffectParams.floatParam("radius", 12f, 0f, 24f, 1f, FloatUnit.DP);
        public static final ColorParam color = EffectParams.colorParam(EffectParams.INSTANCE, "color", 0xFF4FC3F7L);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 0.6f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        /**
         * Spread exists only on the outer glow; GlowInner's schema has no matching entry.
         */
        public static final FloatParam spread = EffectParams.floatParam("spread", 0f, 0f, 8f, 0.5f, FloatUnit.DP);
        public static final FloatParam pulseAlpha = EffectParams.floatParam("pulseAlpha", 0f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        /**
         * A unitless parameter always steps by 0.05, so the range 0 to 1 offers 21 values.
         */
        public static final FloatParam pulseRadius = EffectParams.unitlessParam(EffectParams.INSTANCE, "pulseRadius", 0f, 0f, 1f);
        public static final FloatParam pulsePeriod = EffectParams.floatParam("pulsePeriod", 1.6f, 0.6f, 8f, 0.1f, FloatUnit.SECONDS);

        public static final FloatParam getAlpha() { return alpha; }
        public static final ColorParam getColor() { return color; }
        public static final FloatParam getPulseAlpha() { return pulseAlpha; }
        public static final FloatParam getPulsePeriod() { return pulsePeriod; }
        public static final FloatParam getPulseRadius() { return pulseRadius; }
        public static final FloatParam getRadius() { return radius; }
        public static final Schema getSchema() { return schema; }
        public static final FloatParam getSpread() { return spread; }
        /**
         * Seven entries, in the same order as the fields above; the ordering rule noted for Border
         * applies here too.
         */
        public static final Schema schema = new Schema(CollectionsKt.listOf(new Param<?>[]{radius, color, alpha, spread, pulseAlpha, pulseRadius, pulsePeriod}));
    }

    // ── GlowInner ────────────────────────────────────────────────────────

    public static final class GlowInner {
        public static final GlowInner INSTANCE = new GlowInner();
        private GlowInner() {}

        /**
         * The inner glow shares the outer glow's ranges but starts wider and fainter: radius 14
         * and alpha 0.4 by default.
         */
        public static final FloatParam radius = EffectParams.floatParam("radius", 14f, 0f, 24f, 1f, FloatUnit.DP);
        public static final ColorParam color = EffectParams.colorParam(EffectParams.INSTANCE, "color", 0xFFBFD8FFL);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 0.4f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        public static final FloatParam pulseAlpha = EffectParams.floatParam("pulseAlpha", 0f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        public static final FloatParam pulseRadius = EffectParams.unitlessParam(EffectParams.INSTANCE, "pulseRadius", 0f, 0f, 1f);
        public static final FloatParam pulsePeriod = EffectParams.floatParam("pulsePeriod", 1.6f, 0.6f, 8f, 0.1f, FloatUnit.SECONDS);

        public static final FloatParam getAlpha() { return alpha; }
        public static final ColorParam getColor() { return color; }
        public static final FloatParam getPulseAlpha() { return pulseAlpha; }
        public static final FloatParam getPulsePeriod() { return pulsePeriod; }
        public static final FloatParam getPulseRadius() { return pulseRadius; }
        public static final FloatParam getRadius() { return radius; }
        public static final Schema getSchema() { return schema; }
        public static final Schema schema = new Schema(CollectionsKt.listOf(new Param<?>[]{radius, color, alpha, pulseAlpha, pulseRadius, pulsePeriod}));
    }

    public static final class Shadow {
        public static final Shadow INSTANCE = new Shadow();
        private Shadow() {}

        /**
         * Both offsets span -16 to 16 DP in whole steps, giving 33 values; the default places the
         * shadow 4 DP along positive Y and 0 along X.
         */
        public static final FloatParam offsetX = EffectParams.floatParam("offsetX", 0f, -16f, 16f, 1f, FloatUnit.DP);
        public static final FloatParam offsetY = EffectParams.floatParam("offsetY", 4f, -16f, 16f, 1f, FloatUnit.DP);
        public static final FloatParam radius = EffectParams.floatParam("radius", 10f, 0f, 24f, 1f, FloatUnit.DP);
        /**
         * Opaque black, whose strength is then set by the separate alpha parameter, which defaults
         * to 0.4.
         */
        public static final ColorParam color = EffectParams.colorParam(EffectParams.INSTANCE, "color", 0xFF000000L);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 0.4f, 0f, 1f, 0.05f, FloatUnit.ALPHA);

        public static final FloatParam getAlpha() { return alpha; }
        public static final ColorParam getColor() { return color; }
        public static final FloatParam getOffsetX() { return offsetX; }
        public static final FloatParam getOffsetY() { return offsetY; }
        public static final FloatParam getRadius() { return radius; }
        public static final Schema getSchema() { return schema; }
        public static final Schema schema = new Schema(CollectionsKt.listOf(new Param<?>[]{offsetX, offsetY, radius, color, alpha}));
    }

    public static final class GradientBorder {
        public static final GradientBorder INSTANCE = new GradientBorder();
        private GradientBorder() {}

        public static final FloatParam width = EffectParams.floatParam("width", 2f, 0.5f, 8f, 0.5f, FloatUnit.DP);
        /**
         * Two colour keys, colorA and colorB, replace the single color key that the other holders
         * use.
         */
        public static final ColorParam colorA = EffectParams.colorParam(EffectParams.INSTANCE, "colorA", 0xFF4FC3F7L);
        public static final ColorParam colorB = EffectParams.colorParam(EffectParams.INSTANCE, "colorB", 0xFFBA68C8L);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 1f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        /**
         * Speed is measured in degrees from 0 to 720 in steps of 10, giving 73 values with a
         * default of 90; a value of 0 is allowed.
         */
        public static final FloatParam speed = EffectParams.floatParam("speed", 90f, 0f, 720f, 10f, FloatUnit.DEGREES);

        public static final FloatParam getAlpha() { return alpha; }
        public static final ColorParam getColorA() { return colorA; }
        public static final ColorParam getColorB() { return colorB; }
        public static final Schema getSchema() { return schema; }
        public static final FloatParam getSpeed() { return speed; }
        public static final FloatParam getWidth() { return width; }
        public static final Schema schema = new Schema(CollectionsKt.listOf(new Param<?>[]{width, colorA, colorB, alpha, speed}));
    }

    public static final class SnakeBorder {
        public static final SnakeBorder INSTANCE = new SnakeBorder();
        private SnakeBorder() {}

        public static final FloatParam width = EffectParams.floatParam("width", 2.5f, 0.5f, 8f, 0.5f, FloatUnit.DP);
        public static final ColorParam color = EffectParams.colorParam(EffectParams.INSTANCE, "color", 0xFF4FC3F7L);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 1f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        /**
         * The length is unitless, from 0.1 to 0.8 in 0.05 steps, giving 15 values with a default
         * of 0.3.
         */
        public static final FloatParam length = EffectParams.unitlessParam(EffectParams.INSTANCE, "length", 0.3f, 0.1f, 0.8f);
        /**
         * The snake's cycle time defaults to 2.5 seconds within the usual range of 0.6 to 8.
         */
        public static final FloatParam period = EffectParams.floatParam("period", 2.5f, 0.6f, 8f, 0.1f, FloatUnit.SECONDS);

        public static final FloatParam getAlpha() { return alpha; }
        public static final ColorParam getColor() { return color; }
        public static final FloatParam getLength() { return length; }
        public static final FloatParam getPeriod() { return period; }
        public static final Schema getSchema() { return schema; }
        public static final FloatParam getWidth() { return width; }
        public static final Schema schema = new Schema(CollectionsKt.listOf(new Param<?>[]{width, color, alpha, length, period}));
    }

    public static final class Shimmer {
        public static final Shimmer INSTANCE = new Shimmer();
        private Shimmer() {}

        public static final FloatParam angle = EffectParams.floatParam("angle", 20f, -60f, 60f, 5f, FloatUnit.DEGREES);
        /**
         * The shimmer period has a floor of 0.8 seconds, above the 0.6 floor used by the other
         * period parameters.
         */
        public static final FloatParam period = EffectParams.floatParam("period", 2.5f, 0.8f, 8f, 0.1f, FloatUnit.SECONDS);
        public static final FloatParam alpha = EffectParams.floatParam("alpha", 0.25f, 0f, 1f, 0.05f, FloatUnit.ALPHA);
        /**
         * The band width is unitless, from 0.1 to 0.8, with a default of 0.25.
         */
        public static final FloatParam band = EffectParams.unitlessParam(EffectParams.INSTANCE, "band", 0.25f, 0.1f, 0.8f);

        public static final FloatParam getAlpha() { return alpha; }
        public static final FloatParam getAngle() { return angle; }
        public static final FloatParam getBand() { return band; }
        public static final FloatParam getPeriod() { return period; }
        public static final Schema getSchema() { return schema; }
        /**
         * The array is typed FloatParam[] because all four entries are floats, and listOf accepts
         * it unchanged.
         */
        public static final Schema schema = new Schema(CollectionsKt.listOf(new FloatParam[]{angle, period, alpha, band}));
    }

    public static final class Scale {
        public static final Scale INSTANCE = new Scale();
        private Scale() {}

        /**
         * The scale runs from 1 to 1.2 in 0.01 steps, giving 21 values with a default of 1.04, so
         * the value is never below 1.
         */
        public static final FloatParam to = EffectParams.floatParam("to", 1.04f, 1f, 1.2f, 0.01f, FloatUnit.SCALE);

        public static final Schema getSchema() { return schema; }
        public static final FloatParam getTo() { return to; }
        /**
         * A schema holding a single parameter, built with the one-element form of listOf.
         */
        public static final Schema schema = new Schema(CollectionsKt.listOf(to));
    }

    // ── Param factories ─────────────────────────────────────────────────

    public static FloatParam floatParam(String key, float def, float min, float max, float step, FloatUnit unit) {
        // Derives the second string from the key, so floatParam("radius", …) carries
        // "skin_effect_radius"; the value, bounds, step and unit are passed through in that order.
        return new FloatParam(key, "effects", "skin_effect_".concat(key), def, min, max, step, unit);
    }

    public static FloatParam unitlessParam(EffectParams params, String key, float def, float min, float max) {
        // Forwards to floatParam with a fixed step of 0.05 and FloatUnit.NONE, so only the default
        // and the bounds vary.
        return floatParam(key, def, min, max, 0.05f, FloatUnit.NONE);
    }

    public static ColorParam colorParam(EffectParams params, String key, long argb) {
        // Builds its strings the same way as floatParam, passes the ARGB long through unchanged,
        // and always passes false as the last argument.
        return new ColorParam(key, "effects", "skin_effect_".concat(key), argb, false);
    }

    /** A list-typed knob over the {@code "skin_effects"} variant map. */
    public static ListParam listParam(String key) {
        // The prefix here is the plural "skin_effects_", so listParam("list") carries
        // "skin_effects_list", distinct from the singular prefix used by the parameter factories.
        return new ListParam(key, "skin_effects_".concat(key), variants);
    }

    /**
     * Kotlin's mapOf keeps insertion order, so iteration runs from border through scale; looking
     * up a name that is not among these eight returns null.
     */
    public static final Map<String, Schema> variants = MapsKt.mapOf(new Pair[]{
                new Pair("border", Border.getSchema()),
                new Pair("glowOuter", GlowOuter.getSchema()),
                new Pair("glowInner", GlowInner.getSchema()),
                new Pair("shadow", Shadow.getSchema()),
                new Pair("gradientBorder", GradientBorder.getSchema()),
                new Pair("snakeBorder", SnakeBorder.getSchema()),
                new Pair("shimmer", Shimmer.getSchema()),
                new Pair("scale", Scale.getSchema())
            });
}

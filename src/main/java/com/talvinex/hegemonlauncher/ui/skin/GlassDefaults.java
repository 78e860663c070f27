package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson;
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Default values for the glass parameters, built lazily on first use. */
public final class GlassDefaults {

    public static final GlassDefaults INSTANCE = new GlassDefaults();
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build the values once and
     * then share them.
     */
    public static final Lazy valuesDelegate = LazyKt.lazy(() -> SchemaJson.INSTANCE.parseAndResolve(SkinSchema.schema, BuiltInSkins.GLASS_JSON).getValues());
    public static final int $stable = 8;

    private GlassDefaults() {}

    /** The default values map. */
    public static ResolvedValues getValues() {
        // The cast fails here at call time if the provider yields another type.
        return (ResolvedValues) valuesDelegate.getValue();
    }
}

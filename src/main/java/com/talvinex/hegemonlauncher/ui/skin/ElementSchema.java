package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Builds the parameters of every element in the element catalog and aggregates all element
 * parameters. */
public final class ElementSchema {

    public static final ElementSchema INSTANCE = new ElementSchema();

    /** Params of each element, in catalog order. */
    public static final Map<SkinElement, ElementParams> byElement;

    public static final List<Param<?>> all;

    public static final int $stable = 8;

    static {
        // values() returns declaration order, and the LinkedHashMap keeps it, so byElement and the
        // element part of all follow the catalog.
        SkinElement[] elements = SkinElement.values();
        Map<SkinElement, ElementParams> map =
                new LinkedHashMap<>(Math.max(MapsKt.mapCapacity(elements.length), 16));
        for (SkinElement element : elements) {
            map.put(element, new ElementParams(element));
        }
        byElement = map;

        // This has to come after byElement is assigned, because the loop reads that field.
        List<Param<?>> elementParams = new ArrayList<>();
        for (ElementParams params : byElement.values()) {
            CollectionsKt.addAll(elementParams, params.getAll());
        }
        // Each plus builds a new list and keeps duplicates, so a param returned by two groups
        // appears twice.
        all =
            CollectionsKt.plus(
                CollectionsKt.plus(
                    CollectionsKt.plus(
                        CollectionsKt.plus(
                            elementParams,
                            SpotlightButtonParams.INSTANCE.getAll()
                        ),
                        CardBadgeParams.INSTANCE.getAll()
                    ),
                    ProgressParams.INSTANCE.getAll()
                ),
                ShadowParams.getAll()
            );
    }

    private ElementSchema() {}

    /** Every element parameter, in catalog order, followed by the button, badge, progress and shadow parameters. */
    public static List<Param<?>> getAll() {
        return all;
    }

    /** Params of each element. */
    public static Map<SkinElement, ElementParams> getByElement() {
        return byElement;
    }
}

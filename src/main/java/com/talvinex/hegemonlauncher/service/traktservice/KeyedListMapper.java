/*
 * Adapts a map from string keys to lists into a one-argument Kotlin function, with kind choosing
 * between an absence test and a lookup that pairs a key with its list.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

public final class KeyedListMapper implements Function1 {
    // 0 tests that a key is absent; any other value pairs a key with its non-empty list
    public final int kind;
    public final Map listsByKey;

    public KeyedListMapper(Map map, int kind) {
        this.kind = kind;
        this.listsByKey = map;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(!this.listsByKey.containsKey((String) obj));
            default:
                String str = (String) obj;
                List list = (List) this.listsByKey.get(str);
                // Missing and empty lists both give null, so only a key with at least one element
                // yields a Pair.
                return (list == null || list.isEmpty()) ? null : new Pair(str, list);
        }
    }
}

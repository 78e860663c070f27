/*
 * Singleton holding the item key prefix and the reserved order key.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

public final class OrderedItems {
    public static final OrderedItems INSTANCE = new OrderedItems();
    public static final String ITEM_PREFIX = "item:";
    public static final String ORDER_KEY = "__order__";

    private OrderedItems() {
    }
}

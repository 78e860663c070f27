/*
 * Captures every argument StreamSelectionActivityKt.StreamCarousel needs, so the carousel can be
 * drawn later through the two-argument invoke. The constructor copies the values into final
 * fields. Each invoke hands them back in the constructor's order, along with the q_2 it receives,
 * so every call draws from the same captured values.
 */
package com.talvinex.hegemonlauncher.ui.screens.player;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

public final class StreamListAction implements B9.e_2 {
    public final boolean enabled;
    public final int height;
    public final List items;
    public final Integer count;
    public final B9.e_2 onDismiss;
    public final B9.a_2 onConfirm;
    public final B9.c_2 onItemClick;
    public final String subtitle;
    public final String tag;
    public final String title;
    public final int width;
    public final int selectedIndex;

    /**
     * The trailing changed argument is accepted but not kept. Only the twelve listed values reach
     * the carousel.
     */
    public StreamListAction(
            List items,
            int selectedIndex,
            String title,
            String subtitle,
            Integer count,
            boolean enabled,
            int width,
            int height,
            String tag,
            B9.c_2 onItemClick,
            B9.e_2 onDismiss,
            B9.a_2 onConfirm,
            int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.onItemClick = onItemClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    /**
     * obj must be a q_2 and obj2 an Integer. Either wrong type throws ClassCastException before
     * the carousel call.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The r_2.Q argument is a fixed constant, so it is the same on every call no matter what
        // obj2 holds.
        StreamSelectionActivityKt.StreamCarousel(items, selectedIndex, title, subtitle, count, enabled, width, height, tag, onItemClick, onDismiss, onConfirm, (q_2) obj, r_2.Q(805306369));
        return z_2.a;
    }
}

/*
 * Holds the arguments of ActionButton so the composer can call it again with the same tag,
 * modifier, label, map, click action, alpha and duration. It also passes changed | 1 through
 * r_2.Q, along with changed1.
 */
package com.talvinex.hegemonlauncher.ui.ai;

import B9.e_2;

import F0.f_2;

import e0.q_2;
import e0.r_2;

import java.util.Map;

import n9.z_2;

/**
 * Recomposition callback that re-invokes the overlay's action button with its captured arguments.
 */
public final class AiOverlayContent implements e_2 {

    public final String tag;

    public final f_2 modifier;

    public final String label;

    public final Object enabled;

    public final B9.a_2 onClick;

    public final float alpha;

    public final long duration;

    public final int changed;

    public final int changed1;

    /**
     * The Map parameter is kept in the Object field enabled and cast back to Map in invoke; the
     * imageVector argument becomes modifier.
     */
    public AiOverlayContent(String str, f_2 imageVector, String str2, Map map, B9.a_2 function0, float f, long j, int i, int i2) {
        this.tag = str;
        this.modifier = imageVector;
        this.label = str2;
        this.enabled = map;
        this.onClick = function0;
        this.alpha = f;
        this.duration = j;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q_2 composer = (q_2) obj;
        ((Integer) obj2).getClass();
        AiAssistantOverlayKt.ActionButton(this.tag, this.modifier, this.label, (Map) this.enabled, this.onClick, this.alpha, this.duration, composer, r_2.Q(this.changed | 1), this.changed1);
        return z_2.a;
    }
}

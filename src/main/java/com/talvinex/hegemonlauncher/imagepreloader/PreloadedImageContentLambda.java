/*
 * Each constructor fixes kind to pick which PreloadedAsyncImageKt call invoke makes. The Movie
 * constructor sets kind 0 and stores the movie in subject. The String constructor sets kind 1 and
 * stores its second string there. invoke casts subject back by kind, so the two must agree. The
 * changed argument of either constructor is not stored, and each branch passes a fixed constant
 * through e0.r_2.Q instead. invoke always returns z_2.a.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

import Q0.h;

import com.talvinex.hegemonlauncher.model.Movie;

import e0.q_2;

import n9.z_2;

import s0.j;
import s0.r_2;

/** Composable content callback that forwards to the Movie or String overload of the preloaded image. */
public final class PreloadedImageContentLambda implements B9.e_2 {
    public final int kind;
    /**
     * This field holds a Movie when kind is 0 and a String when kind is 1.
     */
    public final Object subject;
    public final String text;
    public final r_2 modifier;
    public final j alignment;
    public final h contentScale;
    public final float alpha;

    public PreloadedImageContentLambda(Movie movie, String text, r_2 modifier, j alignment, h contentScale, float alpha, int changed) {
        this.kind = 0;
        this.subject = movie;
        this.text = text;
        this.modifier = modifier;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        q_2 composer = (q_2) composerObject;
        switch (this.kind) {
            case 0:
                // The constant already has bit 0 set, so OR-ing in 1 leaves 0xC00031 unchanged.
                // The same holds for 0xC06001 below.
                int changedFlags = e0.r_2.Q(0xC00031 | 1);
                PreloadedAsyncImageKt.b((Movie) this.subject, this.text, this.modifier, this.alignment, this.contentScale, this.alpha, composer, changedFlags);
                return z_2.a;
            default:
                int changedFlags2 = e0.r_2.Q(0xC06001 | 1);
                // The argument order differs from the Movie branch here: text comes first, then
                // the stored second string.
                PreloadedAsyncImageKt.c(this.text, (String) this.subject, this.modifier, this.alignment, this.contentScale, this.alpha, composer, changedFlags2);
                return z_2.a;
        }
    }

    public PreloadedImageContentLambda(String text, String second, r_2 modifier, j alignment, h contentScale, float alpha, int changed) {
        this.kind = 1;
        this.text = text;
        this.subject = second;
        this.modifier = modifier;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
    }
}

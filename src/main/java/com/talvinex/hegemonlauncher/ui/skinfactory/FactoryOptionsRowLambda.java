/*
 * Stores the nine arguments of one FactoryOptionsList call and, each time invoke runs with a
 * composer, calls FactoryOptionsList again with the same values in the same order.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import java.util.List;

/** Recomposes {@code FactoryOptionsList} with its captured arguments. */
public final class FactoryOptionsRowLambda implements B9.e_2 {
    public final List items_;
    public final String title_;
    public final String subtitle_;
    public final String summary_;
    public final float weight_;
    public final float size_;
    public final Integer count_;
    public final B9.c_2 onClick_;
    public final String label_;

    public FactoryOptionsRowLambda(List items, String title, String subtitle, String summary, float weight, float size, Integer count, B9.c_2 onClick, String label, int changed) {
        this.items_ = items;
        this.title_ = title;
        this.subtitle_ = subtitle;
        this.summary_ = summary;
        this.weight_ = weight;
        this.size_ = size;
        this.count_ = count;
        this.onClick_ = onClick;
        this.label_ = label;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The composer arrives untyped and is cast to e0.q_2 before being handed on.
        e0.q_2 currentComposer = (e0.q_2) composer;
        // The flags passed on come from e0.r_2.Q applied to a fixed constant, not from the changed
        // argument of invoke.
        int flags = e0.r_2.Q(113467825);
        FactoryOptionsListKt.FactoryOptionsList(this.items_, this.title_, this.subtitle_, this.summary_, this.weight_, this.size_, this.count_, this.onClick_,
                this.label_, currentComposer, flags);
        return n9.z_2.a;
    }
}
